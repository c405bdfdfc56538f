/*
 * Keeps a wrapping chip group whose last child is always a single-line text field, with chips
 * inserted in front of it. addChip asks the optional validator, builds a Material chip with an
 * optional avatar and close icon, records a Chip wrapper in the chips list and tells the optional
 * listener. Every removal, whether from a close icon or from removeChipBy, goes through
 * removeChip, which keeps the list and the child views in step. Text edits and editor actions in
 * the field are forwarded to the listener when one is set.
 */
package chiplibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.chip.ChipGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A field of chips (specialisations, recipients) followed by a text field, wrapping over lines. A chip shows
 * its name and avatar; a chip that is not indelible has a close icon that deletes it. The listener hears of
 * chips added and deleted and of the text typed; the validator decides which contacts get a chip.
 * Material's ChipGroup and Chip draw it.
 */
public class ChipsView extends ChipGroup {

    public interface ChipValidator {
        boolean isValid(Contact contact);
    }

    public interface ChipsListener {
        void onChipAdded(Chip chip);

        void onChipDeleted(Chip chip);

        void onTextChanged(CharSequence text);

        /** Called with the text entered that is no chip; returns whether it was handled. */
        boolean onInputNotRecognized(String text);
    }

    /** One chip: its contact and the view that shows it. */
    public class Chip {
        private final String label;
        private final Contact contact;
        /**
         * The Material view held here is what removeChip takes out of the group.
         */
        private final com.google.android.material.chip.Chip view;

        Chip(String label, Contact contact, com.google.android.material.chip.Chip view) {
            this.label = label;
            this.contact = contact;
            this.view = view;
        }

        public Contact getContact() {
            return contact;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final EditText editText;
    private final List<Chip> chips = new ArrayList<Chip>();
    private ChipValidator chipsValidator;
    private ChipsListener chipsListener;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        // The context is wrapped in a MaterialComponents bridge theme before it reaches ChipGroup,
        // so the chips later created from getContext() get a Material theme whatever the host's
        // theme is.
        super(new ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Bridge), attrs);
        editText = new EditText(getContext());
        editText.setSingleLine(true);
        // 80 dp is converted to pixels so the empty field stays wide enough to tap: at density 2.0
        // that is 160 px.
        editText.setMinWidth((int) (80 * getResources().getDisplayMetrics().density));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (chipsListener != null) {
                    chipsListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = v.getText().toString().trim();
                // Returns true only when a listener exists, the trimmed text is non-empty and the
                // listener handled it. For example, "  " trims to "", so the listener is not asked
                // and the editor keeps its default action.
                return chipsListener != null && text.length() > 0 && chipsListener.onInputNotRecognized(text);
            }
        });
        // Added before any chip, so later insertions at its index keep it last.
        addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setChipsValidator(ChipValidator validator) {
        this.chipsValidator = validator;
    }

    public void setChipsListener(ChipsListener listener) {
        this.chipsListener = listener;
    }

    public List<Chip> getChips() {
        // This is the field itself, not a copy, so a caller that changes it changes the view's
        // bookkeeping without adding or removing any chip view.
        return chips;
    }

    public void addChip(String displayName, Uri avatarUri, Contact contact, boolean isIndelible) {
        // A rejected contact gets no chip and no listener call. With no validator, every contact
        // is accepted.
        if (chipsValidator != null && !chipsValidator.isValid(contact)) {
            return;
        }
        com.google.android.material.chip.Chip view = new com.google.android.material.chip.Chip(getContext());
        view.setText(displayName);
        // A null avatar, whether from no URI or a failed load, leaves the chip without an icon.
        Drawable avatar = loadAvatar(avatarUri);
        if (avatar != null) {
            view.setChipIcon(avatar);
            view.setChipIconVisible(true);
        }
        // Final so the close-icon listener removes this exact wrapper.
        final Chip chip = new Chip(displayName, contact, view);
        if (!isIndelible) {
            view.setCloseIconVisible(true);
            view.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeChip(chip);
                }
            });
        }
        chips.add(chip);
        // Inserting at the field's current index puts the chip just before it. With two chips the
        // field is at index 2, so the new chip takes index 2 and the field moves to 3.
        addView(view, indexOfChild(editText));
        if (chipsListener != null) {
            chipsListener.onChipAdded(chip);
        }
    }

    /** Removes the chips of the contact with this contact's email address. */
    public void removeChipBy(Contact contact) {
        // The loop runs over a copy because removeChip shrinks chips during iteration. Every chip
        // with an equal address goes, indelible ones included; chips whose contact has no address
        // never match.
        for (Chip chip : new ArrayList<Chip>(chips)) {
            String email = chip.getContact().getEmailAddress();
            if (email != null && email.equals(contact.getEmailAddress())) {
                removeChip(chip);
            }
        }
    }

    /**
     * The one removal path, so the list, the views and the onChipDeleted notification stay
     * consistent.
     */
    private void removeChip(Chip chip) {
        chips.remove(chip);
        removeView(chip.view);
        if (chipsListener != null) {
            chipsListener.onChipDeleted(chip);
        }
    }

    private Drawable loadAvatar(Uri avatarUri) {
        if (avatarUri == null) {
            return null;
        }
        try {
            // Any exception while opening, decoding or closing falls to the catch and yields null.
            InputStream in = getContext().getContentResolver().openInputStream(avatarUri);
            Drawable avatar = Drawable.createFromStream(in, avatarUri.toString());
            in.close();
            return avatar;
        } catch (Exception e) {
            return null;
        }
    }
}
