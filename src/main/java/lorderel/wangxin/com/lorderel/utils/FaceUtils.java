/*
 * Replaces emoji tokens of the form <:number:> in a TextView's text with inline images.
 * updateFacesForTextView rebuilds the text piece by piece, alternating plain segments with one
 * span per token. getResourceIDFromName finds the drawable field named emoji_ plus the number by
 * reflection.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorderel.wangxin.com.lorderel.R;

/**
 * 描述:处理表情字符串之间的转换的工具类
 */
public class FaceUtils {
    public static final String FACE_TEXT_PREFIX = "<:"; // <:101:>

    public static final String FACE_TEXT_SUFFIX = ":>"; // <:101:>

    public static final String FACE_TEXT_LEFT = "[:"; // [:101:]

    public static final String FACE_TEXT_RIGHT = ":]"; // [:101:]

    public static void updateFacesForTextView(Context context, TextView tv) {
        Pattern finalPatten = Pattern.compile(FACE_TEXT_PREFIX + "\\d+"
                + FACE_TEXT_SUFFIX);
        String finaltxt = tv.getText().toString();
        tv.setText("");
        // Splitting on the same pattern gives the plain text between tokens. "a<:1:>b" gives
        // ["a","b"], and "a<:1:>" gives only ["a"], since trailing empty strings are dropped.
        String[] txtStrs = finaltxt.split(FACE_TEXT_PREFIX + "\\d+"
                + FACE_TEXT_SUFFIX);
        Matcher matcher = finalPatten.matcher(finaltxt);
        int index = 0;
        int flag = 0;
        while (matcher.find(index)) {
            if (flag < txtStrs.length) {
                tv.append(txtStrs[flag]);
                flag++;
            }
            String matchInfo = matcher.group();
            int index2 = matchInfo.indexOf(FACE_TEXT_SUFFIX);
            // A run of digits too large for an int throws NumberFormatException here.
            int id = Integer.parseInt(matchInfo.substring(FACE_TEXT_PREFIX
                    .length(), index2));
            index = matcher.end();
            int imgId = FaceUtils.getResourceIDFromName(R.drawable.class,
                    "emoji_" + id);
            if (-1 == imgId) {
                tv.append(matchInfo);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context
                        .getResources(), imgId);
                Matrix matrix = new Matrix();
                // resize the bit map
                matrix.postScale(0.30f, 0.30f);
                // recreate the new Bitmap
                Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                        .getWidth(), bitmap.getHeight(), matrix, true);
                ImageSpan span = new ImageSpan(context, resizeBitmap);
                // The span covers the token's own characters, so the TextView still holds the
                // token text while it shows the image.
                SpannableString ss = new SpannableString(matchInfo);
                ss.setSpan(span, 0, matchInfo.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.append(ss);
            }

        }

        // The last segment is added only if one is left. For "a<:1:>b", flag ends at 1 with length
        // 2, so "b" is added; with no tokens, flag 0 matches length 1 and the whole text is added
        // once.
        if (flag == txtStrs.length - 1) {
            tv.append(txtStrs[flag]);
        }
    }

    public static int getResourceIDFromName(Class<?> cls, String property) {
        int id = -1;
        try {
            // getInt(null) reads a static field; a missing name or any other exception leaves -1.
            id = cls.getField(property).getInt(null);
        } catch (Exception e) {
        }
        return id;
    }
}
