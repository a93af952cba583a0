package com.jalvodex.journey.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalvodex.journey.R;

import java.util.regex.Pattern;

/**
 * Form field that checks its own text. The layout picks the check with app:fieldType (text,
 * email, password, phone, idCard) and marks a required field with app:requireField. Failed checks
 * show their message as the field's error.
 */
public class UltimateEditText extends AppCompatEditText {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_EMAIL = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_PHONE = 3;
    private static final int TYPE_ID_CARD = 4;

    private static final Pattern PASSWORD = Pattern.compile(".{6,}");
    private static final Pattern PHONE = Pattern.compile("0[0-9]{8,9}");
    private static final Pattern ID_CARD = Pattern.compile("[0-9]{13}");

    private int fieldType = TYPE_TEXT;

    public UltimateEditText(Context context) {
        super(context);
    }

    public UltimateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UltimateEditText);
        fieldType = a.getInt(R.styleable.UltimateEditText_fieldType, TYPE_TEXT);
        setRequireField(a.getBoolean(R.styleable.UltimateEditText_requireField, false));
        a.recycle();
    }

    /**
     * A required field shows " *" after its hint.
     */
    public void setRequireField(boolean requireField) {
        CharSequence hint = getHint();
        if (requireField && hint != null && !hint.toString().endsWith(" *")) {
            setHint(hint + " *");
        }
    }

    /**
     * The text without leading and trailing blanks.
     */
    public String getPureText() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public boolean isNotEmpty() {
        if (getPureText().isEmpty()) {
            setEditTextError(R.string.ultimate_edit_text_required_field);
            return false;
        }
        return true;
    }

    public boolean isMathPattern() {
        String text = getPureText();
        switch (fieldType) {
            case TYPE_EMAIL:
                return matchOrError(Patterns.EMAIL_ADDRESS, text, R.string.ultimate_edit_text_invalid_email);
            case TYPE_PASSWORD:
                return matchOrError(PASSWORD, text, R.string.ultimate_edit_text_invalid_password);
            case TYPE_PHONE:
                return matchOrError(PHONE, text, R.string.ultimate_edit_text_invalid_phone_number);
            case TYPE_ID_CARD:
                return matchOrError(ID_CARD, text, R.string.ultimate_edit_text_invalid_id_card);
            default:
                return true;
        }
    }

    public boolean isNotEmptyAndMatchPattern() {
        return isNotEmpty() && isMathPattern();
    }

    public void setEditTextError(int error) {
        setError(getContext().getString(error));
    }

    public void setEditTextError(String error) {
        setError(error);
    }

    private boolean matchOrError(Pattern pattern, String text, int error) {
        if (pattern.matcher(text).matches()) {
            return true;
        }
        setEditTextError(error);
        return false;
    }
}
