/*
 * Renders the resident's chosen answers as a chat-style ListView, where the model's position value
 * picks the row kind. A -1 position makes a contact row: its name is shown as text, and a numeric
 * name becomes a link that opens the dialer. Any other value makes an option bubble that slides in
 * the first time its position appears. Tapping a bubble opens CancelRequestGoBackFragment in the
 * activity's cancel-request section, and a "yes" from that fragment is forwarded to the listener
 * passed in. The code casts the context to ResidentActivity and uses its fragment manager, bottom
 * sections, blank view and animation flag, so it must be built with that activity.
 */
package pellevo.pma.android.ui.resident.dailyServices;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.listener.ConfirmationListener;
import pellevo.pma.android.model.SelectedOptionModelClass;
import pellevo.pma.android.ui.resident.CancelRequestGoBackFragment;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

public class SelectedServiceListAdapter extends BaseAdapter implements ConfirmationListener, Animation.AnimationListener {
    private Context context;
    private ArrayList<SelectedOptionModelClass> complainList;
    private ArrayList<String> complainListString;
    private ConfirmationListener confirmationListener;
    /**
     * Kept so onAnimationEnd can tell the cancel-section appear animation apart from the row
     * animations.
     */
    private Animation bottomOptionCancelRequestSectionAppearAnim;
    /**
     * Highest position already animated in; rows at or below it are not animated again when
     * rebound.
     */
    private int lastPosition = -1;


    public SelectedServiceListAdapter(Context context, ArrayList<SelectedOptionModelClass> complainList, ConfirmationListener confirmationListener) {
        this.context = context;
        this.complainList = complainList;
        this.confirmationListener = confirmationListener;
    }

    @Override
    public int getCount() {
        return complainList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the model; callers read complainList directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Recycles convertView when given one; both TextViews are still looked up on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_selected_complaint, viewGroup, false);
        }
        final TextView selectedComplaintTextView = (TextView) convertView.findViewById(R.id.complaint_text_view);
        final TextView contactTextView = (TextView) convertView.findViewById(R.id.contact_text_view);
        // A position of -1 marks a contact row; any other value draws an option bubble, and -2
        // also hides that bubble further down.
        if (complainList.get(position).getPosition() != -1) {
            contactTextView.setVisibility(View.GONE);
            selectedComplaintTextView.setVisibility(View.VISIBLE);
            // Names containing "from" are split on the separator string by showTExtWithForm so
            // that segments can be bolded.
            if (complainList.get(position).getName().contains("from")) {
                selectedComplaintTextView.setText(showTExtWithForm(complainList.get(position).getName()));

            } else {

                // Shows only the part before the contact_initiator string in bold. Plain split
                // drops trailing empty strings, and a name starting with that string gives an
                // empty first element.
                if (complainList.get(position).getName().contains(context.getResources().getString(R.string.contact_initiator))) {
                    String[] selectedOption = complainList.get(position).getName().split(context.getResources().getString(R.string.contact_initiator));
                    selectedComplaintTextView.setText(AppUtils.htmlConvertText("<B>" + selectedOption[0] + "</B>"));
                } else {
                    String selectedOption = "";
                    // Removes every separator occurrence. If next_liner then appears, only the
                    // text before it is kept, and the result is bolded.
                    if (complainList.get(position).getName().contains(context.getResources().getString(R.string.separator))) {
                        selectedOption = complainList.get(position).getName().replace(context.getResources().getString(R.string.separator), "");
                    } else {
                        selectedOption = complainList.get(position).getName();
                    }

                    selectedComplaintTextView.setText(AppUtils.htmlConvertText("<B>" + (selectedOption.contains(context.getResources().getString(R.string.next_liner)) ? selectedOption.split(context.getResources().getString(R.string.next_liner))[0] : selectedOption) + "</B>"));
                }
            }


            // Taps are ignored while the activity flags an animation in progress; otherwise the
            // shown text and row index go to the confirmation fragment.
            selectedComplaintTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((ResidentActivity) context).isAnimationInProgress) {
                        showConfirmationDialogFragment(selectedComplaintTextView.getText().toString(), position);
                    }
                }
            });
            // Runs the slide-in only for positions not yet shown.
            setAnimation(selectedComplaintTextView, position);

            // The alphadown flag, set through setValue, dims the bubble to 0.2.
            if (complainList.get(position).isAlphadown()) {
                selectedComplaintTextView.setAlpha(0.2f);
            } else {
                selectedComplaintTextView.setAlpha(1.0f);

            }
            // Checked after text, listener and alpha are set, so a -2 row still gets bound but
            // shows no bubble.
            if (complainList.get(position).getPosition() == -2) {
                selectedComplaintTextView.setVisibility(View.GONE);
            }
        } else {
            // Contact row: the bubble is hidden and the trimmed name is shown as plain text first.
            contactTextView.setVisibility(View.VISIBLE);
            selectedComplaintTextView.setVisibility(View.GONE);
            contactTextView.setText(complainList.get(position).getName().trim());
            try {
                // Only numeric names are shown as a dialable link
                Long.parseLong(complainList.get(position).getName());
                // Reached only when the untrimmed name parses as a long, so a name with
                // surrounding spaces or more digits than a long holds stays plain text.
                contactTextView.setText(AppUtils.htmlConvertText("<u> <font color='#4a90e2'>" + complainList.get(position).getName().trim() + "</font></u>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Attached on every row, including bubble rows whose contact view is hidden. It fires only
        // for names that parse as a long and opens the dialer with a tel: URI through ACTION_DIAL,
        // which does not place the call.
        contactTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Long.parseLong(complainList.get(position).getName());

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + complainList.get(position).getName()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }


    /**
     * With the separator present, the text is split keeping empty parts. Three or more segments X,
     * Y, Z give "<B>X</B>Y<B>Z</B>", and segments after the third are dropped. Two segments are
     * joined with no bold at all, and a text without the separator is bolded whole. The separator
     * is used as a regular expression.
     */
    private Spanned showTExtWithForm(String text) {
        String finalText = "";
        if (text.contains(context.getResources().getString(R.string.separator))) {
            String[] textArray = text.split(context.getResources().getString(R.string.separator), -1);
            int[] firstTextArrayBoldSpan = new int[]{0, textArray[0].length()};
            int[] firstTextArrayNormalSpan = new int[]{firstTextArrayBoldSpan[1] + 1, (firstTextArrayBoldSpan[1] + textArray[1].length())};
            finalText = textArray[0] + textArray[1];
            if (textArray.length > 2) {
                int[] secondTextArrayBoldSpan = new int[]{firstTextArrayNormalSpan[1] + 1, (firstTextArrayNormalSpan[1] + textArray[2].length())};
                finalText = "<B>" + textArray[0] + "</B>" + textArray[1] + "<B>" + textArray[2] + "</B>";
            }
        } else {
            int[] firstTextArrayBoldSpan = new int[]{0, text.length()};
            finalText = "<B>" + text + "</B>";
        }
        return AppUtils.htmlConvertText(finalText);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cancel section is kept invisible while it animates and becomes visible only when its
        // own appear animation ends.
        if (animation == bottomOptionCancelRequestSectionAppearAnim) {
            ((ResidentActivity) context).bottomOptionCancelRequestSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void confirmationClickYes(String selectedTrouble, int selectedPosition) {
        confirmationListener.confirmationClickYes(selectedTrouble, selectedPosition);
    }


    /**
     * Builds the go-back confirmation: GO_BACK mode, shown text and row index go into the
     * fragment's arguments, and the fragment replaces the cancel-request container. The bottom
     * option section is hidden with a disappear animation, and the cancel section plays its appear
     * animation while invisible. The blank view is then shown, and the activity's
     * makeAllVisibleItemTranslucent gets the tapped position.
     */
    public void showConfirmationDialogFragment(String selectedOptionText, int position) {
        FragmentTransaction ft1 = ((ResidentActivity) context).fm1.beginTransaction();
        Fragment frag = new CancelRequestGoBackFragment(false, this);
        Bundle arg = new Bundle();
        arg.putString(context.getResources().getString(R.string.CANCEL_OR_GO_BACK), context.getResources().getString(R.string.GO_BACK));
        arg.putString(context.getResources().getString(R.string.SELECTED_OPTION_TEXT), selectedOptionText);
        arg.putInt(context.getResources().getString(R.string.SELECTED_OPTION_POSITION), position);
        frag.setArguments(arg);
        ft1.replace(R.id.bottomOptionCancelRequestSection, frag);
        ft1.commit();
        ((ResidentActivity) context).bottomOptionSection.setVisibility(View.INVISIBLE);
        ((ResidentActivity) context).bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bubble_disappear_animation));


        ((ResidentActivity) context).bottomOptionCancelRequestSection.setVisibility(View.INVISIBLE);

        bottomOptionCancelRequestSectionAppearAnim = AnimationUtils.loadAnimation(context, R.anim.bubble_slide_appear_get_started_button_animation);
        ((ResidentActivity) context).bottomOptionCancelRequestSection.startAnimation(bottomOptionCancelRequestSectionAppearAnim);
        // Registers this adapter so onAnimationEnd can reveal the cancel section once the appear
        // animation finishes.
        bottomOptionCancelRequestSectionAppearAnim.setAnimationListener(this);


        ((ResidentActivity) context).blankView.setVisibility(View.VISIBLE);
        ((ResidentActivity) context).makeAllVisibleItemTranslucent(true, position);
    }

    /**
     * clearAnimation stops any animation left on a recycled view. For example, first showing rows
     * 0 to 4 animates each and leaves lastPosition at 4; rebinding row 2 does nothing, and row 5
     * animates.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        viewToAnimate.clearAnimation();
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bubble_slide_appear_animation);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Empties the list object passed to the constructor, so the caller's list empties too.
     * lastPosition is not reset, so new rows at indices up to the old value do not slide in.
     */
    public void clear() {
        complainList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only updates the model flag; the row's alpha changes the next time getView runs for it.
     */
    public void setValue(boolean alphadown, int position) {
        complainList.get(position).setAlphadown(alphadown);
    }

    private static class ViewHolder {
        private TextView selectedComplaintTextView;

    }

}
