package com.jalvodex.journey.customs;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalvodex.journey.R;

import java.util.regex.Pattern;

/**
 * Form field that checks its own text against the pattern of its android:inputType: an email
 * address, a password, a phone number, or a number field holding a 13-digit ID card number; other
 * text matches any value. Failed checks show their message as the field's error.
 */
public class UltimateEditText extends AppCompatEditText {

    private static final int TYPE_EMAIL = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    private static final int TYPE_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private static final Pattern PASSWORD = Pattern.compile(".{6,}");
    private static final Pattern PHONE = Pattern.compile("0[0-9]{8,9}");
    private static final Pattern ID_CARD = Pattern.compile("[0-9]{13}");

    public UltimateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        return getText().toString().trim();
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
        int type = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        if (type == TYPE_EMAIL) {
            return matchOrError(Patterns.EMAIL_ADDRESS, text, R.string.ultimate_edit_text_invalid_email);
        } else if (type == TYPE_PASSWORD) {
            return matchOrError(PASSWORD, text, R.string.ultimate_edit_text_invalid_password);
        } else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            return matchOrError(PHONE, text, R.string.ultimate_edit_text_invalid_phone_number);
        } else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
            return matchOrError(ID_CARD, text, R.string.ultimate_edit_text_invalid_id_card);
        }
        return true;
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
