/*
 * Builds centred custom toasts in three variants: an icon with text from a string resource, an
 * icon with a ready CharSequence, or an image alone scaled by BigImageFileUtil.zoomBitmap. Each
 * static factory creates a MyToast, gives it a view, centres it vertically and applies the
 * caller's duration. The toast is returned without being shown, so the caller must call show().
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.BigImageFileUtil;

/**
 * 自定义toast
 * 
 */
public class MyToast extends Toast {
	
	public MyToast(Context context) {
        super(context);
        
        
    }
	
	
	
	/**
	 * Inflates toast_layout with no parent, so the root's XML layout params are not applied.
	 * tips_icon gets imgId and tips_msg gets the string resource textId. showTime goes straight to
	 * setDuration, so it should be one of the Toast duration constants.
	 */
	public static MyToast makeImgAndTextToastId(Context context, int imgId, int textId, int showTime) {
		MyToast result = new MyToast(context);
		
		/**
		 * 设置字
		 */
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //通过LayoutInflater 获得Rootview 对象。就可以获取对象中的内容
        View toastView = inflater.inflate(R.layout.toast_layout,null);
        
        //获取图形，并设置显示
        ImageView iconImageView = (ImageView)toastView.findViewById(R.id.tips_icon);
        iconImageView.setImageResource(imgId);
        
        //设置显示的文字
        TextView textView = (TextView)toastView.findViewById(R.id.tips_msg);
        textView.setText(textId);
        
        result.setView(toastView);
        
        
        /**
         * 设置位置
         */
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        
        
        /**
         * 设置显示时长
         */
        result.setDuration(showTime);
        
        return result ;
    }
	
	
	
	/**
	 * Same steps as makeImgAndTextToastId, except the message is a ready CharSequence rather than
	 * a resource id.
	 */
	public static MyToast makeImgAndTextToastText(Context context, int imgId, CharSequence text, int showTime) {
		MyToast result = new MyToast(context);
		
		/**
		 * 设置字
		 */
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //通过LayoutInflater 获得Rootview 对象。就可以获取对象中的内容
        View toastView = inflater.inflate(R.layout.toast_layout,null);
        
        //获取图形，并设置显示
        ImageView iconImageView = (ImageView)toastView.findViewById(R.id.tips_icon);
        iconImageView.setImageResource(imgId);
        
        //设置显示的文字
        TextView textView = (TextView)toastView.findViewById(R.id.tips_msg);
        textView.setText(text);
        
        result.setView(toastView);
        
        
        /**
         * 设置位置
         */
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        
        
        /**
         * 设置显示时长
         */
        result.setDuration(showTime);
        
        return result ;
    }
	
	
	/**
	 * Shows only an image with no text: the resource is decoded to a bitmap, scaled to 250 by 250
	 * through zoomBitmap and set on a plain ImageView.
	 */
	public static MyToast makeImgToastText(Context context, int imgId, int showTime) {
		
		MyToast result = new MyToast(context);
		
		
		/**
		 * 打开图片
		 */
		Bitmap btp = BitmapFactory.decodeResource(context.getResources(), imgId);
		
		ImageView view = new ImageView(context);
		view.setImageBitmap(BigImageFileUtil.zoomBitmap(btp, 250, 250));
		result.setView(view);
		
		
        /**
         * 设置位置
         */
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        
        /**
         * 设置显示时长
         */
        result.setDuration(showTime);
        
        
        /**
         * 回收
         */
        btp.recycle();

		
		return result ;
	}
	

}
