/*
 * Builds a list-picker dialog through the nested Builder, which creates one VSelectDialog in its
 * constructor and configures that same instance on every call. setItems inflates the layout, fills
 * its ListView and installs it as the dialog content. Titles and the external button act on that
 * inflated layout, so the external button only takes effect if setItems ran first. Titles set
 * before setItems are still applied, because create() refreshes them. Picking a row reports the
 * position to the caller's listener and dismisses. Cancelling reports through OnCloseListener.
 */
package com.zallevan.virsical.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

public class VSelectDialog extends Dialog {

	private OnClickListener mOnClickListener;

	/**
	 * Constructors are protected, so callers obtain instances through Builder.
	 */
	protected VSelectDialog(Context context) {
		super(context);
	}

	protected VSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	protected VSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Simple Dialog
	 */
	public static class Builder {
        /**
         * The dialog is created here once; create() and show() hand back this same object, so
         * calling show() twice re-shows the one dialog.
         */
        private Context mContext;
        private VSelectDialog dialog;
        private String title = null;
        private String subTitle = null;
        private String desTitle = null;
        /**
         * Stays null until setItems inflates the content; refreshTitles and setExternalButton do
         * nothing while it is null.
         */
        private RelativeLayout layout = null;

        public Builder(Context context) {
                            this.mContext = context;
                            dialog = new VSelectDialog(context);
            }

            /**
             * set dialog title from resource file
             */
            public Builder setTitle(int titleId) {
                 return setTitle(mContext.getString(titleId));
            }
            
            /**
             * set dialog title
             */
            public Builder setTitle(String title) {
            	this.title = title;
            	refreshTitles();
            	return this;
            }
            
            public Builder setSubTitle(String subTitle) {
            	this.subTitle = subTitle;
            	refreshTitles();
            	return this;
            }
            
            public Builder setDesTitle(String desTitle) {
            	this.desTitle = desTitle;
            	refreshTitles();
            	return this;
            }
            
            /**
             * Set a list of items to be displayed in the dialog as the content,
             * you will be notified of the selected item via the supplied listener.
             */
            public Builder setItems(String[] items, int[] icons, OnClickListener listener){
            	layout = createContentView(items, checkIcons(items, icons), -1, listener);
                // The no-title feature has to be requested before setContentView; a plain title
                // bar would otherwise sit above the custom title area.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	dialog.setContentView(layout);
            	return this;
            }
            
            /**
             * Same as the other setItems, but the row at selectedIndex shows the check mark.
             */
            public Builder setItems(String[] items, int[] icons, int selectedIndex, OnClickListener listener){
            	layout = createContentView(items, checkIcons(items, icons), selectedIndex, listener);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	dialog.setContentView(layout);
            	return this;
            }
            
            public Builder setExternalButton(String text, final OnExternalClickListener onExternalClickListener){
            	// Silently ignored when called before setItems, since there is no layout to hold
            	// the button yet.
            	if(null != layout){
            		layout.findViewById(R.id.external_layout).setVisibility(View.VISIBLE);
                	Button vButton = (Button)layout.findViewById(R.id.external_bt);
                	vButton.setText(text);
                	vButton.setOnClickListener(new View.OnClickListener() {
            			
            			@Override
            			public void onClick(View v) {
            				// The dialog closes only when a listener was supplied; with a null
            				// listener the click does nothing.
            				if(null != onExternalClickListener){
            					onExternalClickListener.onClickExternalBt();
            					dialog.dismiss();
            				}
            			}
            		});
            	}
            	return this;
            }
            
            /**
             * Pads or trims the icon array to exactly items.length, filling gaps with 0, so
             * getView can index icons[position] for every row; e.g. items of length 3 with icons
             * {a} gives {a, 0, 0}, and a null icons array gives all zeros.
             */
            private int[] checkIcons(String[] items, int[] icons){
            	if(null == items){
            		return null;
            	}
            	int[] iconsNew = new int[items.length];
            	for(int i = 0; i < items.length; i++){
            		if(null != icons && (icons.length > i)){
            			iconsNew[i] = icons[i];
            		} else {
            			iconsNew[i] = 0;
            		}
            	}
            	return iconsNew;
            }

            /**
             * Creates an {@link VSelectDialog} with the arguments supplied to this
             * builder and {@link Dialog#show()} it.
             */
            public Builder show() {
                Dialog d = create();
                d.show();
                return this;
            }

            /**
             * Creates a {@link VSelectDialog} with the arguments supplied to this
             * builder. Calling this method does not display the dialog. If no
             * additional processing is needed, {@link #show()} should be called
             * instead.
             */
            public VSelectDialog create() {
            	refreshTitles();
                Window window = dialog.getWindow();      
                // Swaps the window's default dialog background for a transparent one, so only the
                // inflated layout's own background is visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);  
                return dialog;
            }
            
            /**
             * onClose fires only on the cancel path (back key or outside touch); item clicks and
             * the external button call dismiss, which does not trigger it.
             */
            public Builder setOnCloseListener(final OnCloseListener onCloseListener) {
    			dialog.setOnCancelListener(new OnCancelListener() {
    				
    				@Override
    				public void onCancel(DialogInterface dialog) {
    					if(null != onCloseListener){
    						onCloseListener.onClose();
    					}
    				}
    			});
    			dialog.setOnDismissListener(new OnDismissListener() {
    				
    				@Override
    				public void onDismiss(DialogInterface dialog) {
    				}
    			});
    			return this;
    		}
            
            /**
             * Also assigns the inflated view to the layout field, so later title and button calls
             * act on it.
             */
            private RelativeLayout createContentView(final String[] items, final int[] icons, final int selectedIndex, final OnClickListener onClickListener){
            	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            	layout = (RelativeLayout) inflater.inflate(R.layout.blue_dialog_layout, null);
        		ListView vlistView = (ListView)layout.findViewById(R.id.list_view);
        		ListAdapter adapter = new ArrayAdapter<CharSequence>(mContext, R.layout.blue_dialog_list_row,
        				R.id.text, items) {
        			@Override
        			public View getView(int position, View convertView,
        					ViewGroup parent) {
        				View view = super.getView(position, convertView, parent);
        				// With selectedIndex -1, as passed by the plain setItems, no position
        				// matches, so no row gets a check mark.
        				if (position == selectedIndex) {
        					// Views are recycled by the ArrayAdapter, so visibility must be set in
        					// both branches or a reused row would keep a stale check.
        					view.findViewById(R.id.check).setVisibility(View.VISIBLE);
        				} else {
        					view.findViewById(R.id.check).setVisibility(View.GONE);
        				}
        				TextView vText = (TextView) view.findViewById(R.id.text);
        				// An icon id of 0 sets no left drawable, which is how the zero padding
        				// from checkIcons leaves a row without an icon.
        				vText.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        				return view;
        			}
        		};
        		vlistView.setAdapter(adapter);
        		vlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

        			@Override  
        			public void onItemClick(AdapterView<?> parent, View view,  
        					int position, long id) {  
        				if(null != onClickListener){
        					onClickListener.onClick(dialog, position);
        				}
        				// The dialog closes after any row click, whether or not a listener is set.
        				dialog.dismiss();
        			}  
        		});
        		return layout;
            }
            
            private void refreshTitles(){
            	if(null != layout){
            		// The title area is revealed if any of the three strings is non-blank; the
            		// title and subtitle views then get their values even when one of them is
            		// blank.
            		if(!StringUtil.isBlank(title) || !StringUtil.isBlank(subTitle) || !StringUtil.isBlank(desTitle)){
            			layout.findViewById(R.id.title_ly).setVisibility(View.VISIBLE);
            			((TextView)layout.findViewById(R.id.title_tv)).setText(title);
            			((TextView)layout.findViewById(R.id.sub_title_tv)).setText(subTitle);
            			// The description view is made visible only for a non-blank desTitle.
            			if(StringUtil.isNotBlank(desTitle)){
            				TextView textView = ((TextView)layout.findViewById(R.id.des_tv));
            				textView.setText(desTitle);
            				textView.setVisibility(View.VISIBLE);
            			}
                	}
            	}
            }
    }
	
	public interface OnCloseListener {  
		  void onClose();
	}
	
	public interface OnExternalClickListener {  
		  void onClickExternalBt();
	}
	
	/**
     * An interface used to allow the user to be notified of clicks on one of
     * the dialog's list items.
     */
    public interface OnClickListener {
        /**
         * Called when a list item has been clicked.
         * 
         * @param dialog The dialog that received the click
         * @param which The position of the item clicked.
         */
        void onClick(DialogInterface dialog, int which);
    }
}
