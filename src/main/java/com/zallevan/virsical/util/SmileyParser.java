/*
 * Maps emoticon text codes to drawable images and builds spannable text that shows them. The
 * static block pairs each text in R.array.smiley_text_array with the drawable at the same index in
 * DEFAULT_SMILEY_RES_IDS, and compiles one alternation regex over all the texts. replace scans
 * text with that regex and puts an ImageSpan over each match. The position-based builders return
 * one emoticon as a span and record its code in smileTextCache, which getTextForSmile reads. All
 * of this state is built once, at class load, from the application context.
 */
package com.zallevan.virsical.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

/**
 * Spannable smile transition
 * 表情转化
 *
 */
public class SmileyParser {
    /**
     * Read by the mSmileyTexts initializer, so the application context must already exist when
     * this class is first used.
     */
    private static Context mContext = BaseApplication.getContext();

    /** 表情缓存区 **/
    private static LinkedHashMap<CharSequence, String> smileTextCache = new LinkedHashMap<>(5, 0.75f, true);

    /** 每页表情大小 **/
    public static final int PERPAGE_IMAGE_SIZE = 21;

    /**
     * 图片类型表情集合
     */
    public static final int[] DEFAULT_SMILEY_RES_IDS = {
            R.drawable.new_ics_0, R.drawable.new_ics_1, R.drawable.new_ics_2, R.drawable.new_ics_3, R.drawable.new_ics_4,
            R.drawable.new_ics_5, R.drawable.new_ics_6, R.drawable.new_ics_7, R.drawable.new_ics_8, R.drawable.new_ics_9,
            R.drawable.new_ics_10, R.drawable.new_ics_11, R.drawable.new_ics_12, R.drawable.new_ics_13, R.drawable.new_ics_14,
            R.drawable.new_ics_15, R.drawable.new_ics_16, R.drawable.new_ics_17, R.drawable.new_ics_18, R.drawable.new_ics_19,
            R.drawable.new_ics_20, R.drawable.new_ics_21, R.drawable.new_ics_22, R.drawable.new_ics_23, R.drawable.new_ics_24,
            R.drawable.new_ics_25, R.drawable.new_ics_26, R.drawable.new_ics_27, R.drawable.new_ics_28, R.drawable.new_ics_29,

            R.drawable.new_ics_30, R.drawable.new_ics_31, R.drawable.new_ics_32, R.drawable.new_ics_33, R.drawable.new_ics_34,
            R.drawable.new_ics_35, R.drawable.new_ics_36, R.drawable.new_ics_37, R.drawable.new_ics_38, R.drawable.new_ics_39,
            R.drawable.new_ics_1000, R.drawable.new_ics_1001, R.drawable.new_ics_1002, R.drawable.new_ics_1003, R.drawable.new_ics_1004,
            R.drawable.new_ics_1005, R.drawable.new_ics_1006, R.drawable.new_ics_1007, R.drawable.new_ics_40, R.drawable.new_ics_41,
            R.drawable.new_ics_42, R.drawable.new_ics_43, R.drawable.new_ics_44, R.drawable.new_ics_45, R.drawable.new_ics_46,
            R.drawable.new_ics_47, R.drawable.new_ics_48, R.drawable.new_ics_49, R.drawable.new_ics_50, R.drawable.new_ics_2000,

            R.drawable.new_ics_2001, R.drawable.new_ics_2002, R.drawable.new_ics_2003, R.drawable.new_ics_51, R.drawable.new_ics_52,
            R.drawable.new_ics_53, R.drawable.new_ics_54, R.drawable.new_ics_55, R.drawable.new_ics_56, R.drawable.new_ics_57, R.drawable.new_ics_58,
            R.drawable.new_ics_59, R.drawable.new_ics_60, R.drawable.new_ics_61, R.drawable.new_ics_62, R.drawable.new_ics_63, R.drawable.new_ics_64,
            R.drawable.new_ics_65, R.drawable.new_ics_66, R.drawable.new_ics_67, R.drawable.new_ics_68, R.drawable.new_ics_69, R.drawable.new_ics_70,
            R.drawable.new_ics_71, R.drawable.new_ics_72, R.drawable.new_ics_73, R.drawable.new_ics_74, R.drawable.new_ics_75, R.drawable.new_ics_76, R.drawable.new_ics_77, R.drawable.new_ics_78, R.drawable.new_ics_79};

    /**
     * 图片表情对应文字
     */
    public static String[] mSmileyTexts = mContext.getResources().getStringArray(R.array.smiley_text_array);

    /**
     * 图片表情与图片类型所对应的Map
     */
    public static HashMap<String, Integer> mSmileyToRes;

    static {
        // The two arrays must line up index by index. A length mismatch throws during class load,
        // and after that the class cannot be used.
        if (DEFAULT_SMILEY_RES_IDS.length != mSmileyTexts.length)
            throw new IllegalStateException("Smiley resource ID/text mismatch");

        mSmileyToRes = new HashMap<String, Integer>(mSmileyTexts.length);
        // Filling from the end means that if a text appears twice, the lower index wins, because
        // its put runs last.
        for (int i = mSmileyTexts.length - 1; i >= 0; i--)
            mSmileyToRes.put(mSmileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);

        StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
        patternString.append('(');
        for (String s : mSmileyTexts) {
            // Quoting treats characters such as '[' in the codes literally.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        // Alternatives are tried in array order, so where one code is a prefix of another at the
        // same position, the one listed first is matched.
        mPattern = Pattern.compile(patternString.toString());
    }

    /**
     * Static initializers run in textual order. This declaration has no initializer, so it keeps
     * the value set in the block above; adding "= null" here would overwrite it.
     */
    private static Pattern mPattern;

    /**
     * 转换为表情
     */
    public static SpannableStringBuilder replace(CharSequence text, final float SIZE) {
        // Null input returns null.
        if (text == null) return null;
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        String str = text.toString();
        // Skips the regex when there is no '['; only codes that contain '[' can be turned into
        // images by this method.
        if (!str.contains("[")) return spannable;

        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            // The pattern is built only from the map's keys, so every match has an entry.
            int resId = mSmileyToRes.get(matcher.group());
            Drawable icon = mContext.getResources().getDrawable(resId);
            icon = buildInsetDrawable(icon, (int) SIZE);
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of a match fall inside the
            // span, while text inserted at the end does not.
            spannable.setSpan(new ImageSpan(icon), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static CharSequence getSmileByPosition(int position, final float SIZE) {
        // position must be from 0 to one less than the array length, or an
        // ArrayIndexOutOfBoundsException is thrown.
        Drawable icon = BaseApplication.getContext().getResources().getDrawable(DEFAULT_SMILEY_RES_IDS[position]);

        icon = buildInsetDrawable(icon, (int) SIZE);
        ImageSpan span = new ImageSpan(icon);
        SpannableStringBuilder sb = new SpannableStringBuilder(mSmileyTexts[position]);
        sb.setSpan(span, 0, mSmileyTexts[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Keyed by the returned builder itself, so getTextForSmile can later map this span back to
        // its code. The map uses access order, and nothing in this class removes entries.
        smileTextCache.put(sb, mSmileyTexts[position]);
        return sb;
    }

    public static CharSequence getHtmlSmileByPosition(int position, final float SIZE) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // Ignores source and uses the captured position.
                Drawable icon = BaseApplication.getContext().getResources().getDrawable(DEFAULT_SMILEY_RES_IDS[position]);
                icon = buildInsetDrawable(icon, (int) SIZE);
                return icon;
            }
        };
        Html.TagHandler tagHandler = new Html.TagHandler() {

            @Override
            public void handleTag(boolean opening, String tag,
                                  Editable output, XMLReader xmlReader) {
            }
        };
        // Html.fromHtml passes the src value to imageGetter and returns an object replacement
        // character carrying an ImageSpan.
        String text = "<img src='" + DEFAULT_SMILEY_RES_IDS[position] + "'/>";
        Spanned span = Html.fromHtml(text, imageGetter, tagHandler);
        // The span's text is not the emoticon code, so the code is recorded here for
        // getTextForSmile.
        smileTextCache.put(span, mSmileyTexts[position]);
        return span;
    }

    private static InsetDrawable buildInsetDrawable(Drawable icon, int SIZE) {

        // Zero insets, so only setBounds controls the drawn size.
        InsetDrawable inSetIcon = new InsetDrawable(icon, 0, 0, 0, 0);
        int h = SIZE + 0;
        // The icon is 1.3 times the requested size; for example, SIZE 20 gives 26×26.
        int insertX = (int) (h * 1.3);
        inSetIcon.setBounds(0, 0, insertX, insertX);
        return inSetIcon;
    }

    public static CharSequence getSmileByPosition1(int position, final float SIZE) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // src holds the drawable resource ID as decimal text, so it is parsed back to an
                // int.
                int id = Integer.parseInt(source);
                Drawable icon = BaseApplication.getContext().getResources().getDrawable(id);
                icon = buildInsetDrawable(icon, (int) SIZE);
                return icon;
            }
        };
        String text = "<img src='" + DEFAULT_SMILEY_RES_IDS[position] + "'/>";
        Spanned span = Html.fromHtml(text, imageGetter, null);
        smileTextCache.put(span, mSmileyTexts[position]);
        return span;
    }

    public static String getTextForSmile(CharSequence charSequence) {
        // Returns null for any CharSequence the builders above did not record.
        return smileTextCache.get(charSequence);
    }

    /**
     * 获取表情的个数
     *
     * @return 数量
     */
    public int getCount() {
        // An instance method, unlike the rest of the class, so it needs a SmileyParser object even
        // though it reads only static data.
        return (DEFAULT_SMILEY_RES_IDS.length);
    }

    public static boolean isEmot(String text) {
        // Returns true if any emoticon code appears anywhere in text, not only when the whole
        // string is one code.
        return mPattern.matcher(text).find();
    }

}
