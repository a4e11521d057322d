package pellevo.pma.android.ui.miscellaneous;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

/**
 * this class handles the functionality of miscellaneous options adapter of the list of miscellaneous options
 */
public class MiscellaneousOptionsAdapter extends RecyclerView.Adapter<MiscellaneousOptionsAdapter.ViewHolder> {
    private SparseBooleanArray selectedBooleanArray = new SparseBooleanArray();
    private Context context;
    private ArrayList<String> miscellaneousOptionList;
    private MiscellaneousOptionsFragment miscellaneousOptionsFragment;
    /**
     * -1 means no option has been tapped yet.
     */
    private int lastSelectedPosition = -1;

    public MiscellaneousOptionsAdapter(Context context, ArrayList<String> miscellaneousOptionList, MiscellaneousOptionsFragment miscellaneousOptionsFragment) {
        this.context = context;
        this.miscellaneousOptionList = miscellaneousOptionList;
        this.miscellaneousOptionsFragment = miscellaneousOptionsFragment;

        // Every option starts marked selected, so all render at full alpha until the first tap.
        for (int i = 0; i < miscellaneousOptionList.size(); i++) {
            selectedBooleanArray.put(i, true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_complaint_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.optionTextView.setText(textEdit(miscellaneousOptionList.get(position)));

        // Position 0 is checked first, so a single-item list gets only the top rounded bubble.
        if (position == 0) { //for top message rounded corners
            holder.optionTextView.setBackgroundResource(R.drawable.round_top_black_message_bubble);
        } else if (position == (miscellaneousOptionList.size() - 1)) { //for bottom message rounded corners
            holder.optionTextView.setBackgroundResource(R.drawable.round_bottom_black_message_bubble);
        } else { //for all middle message square corners
            holder.optionTextView.setBackgroundResource(R.drawable.square_black_message_bubble);
        }

        /** dims the options that are not selected*/
        if (selectedBooleanArray.get(position)) {
            holder.optionTextView.setAlpha(1.0f);
        } else {
            holder.optionTextView.setAlpha(0.3f);
        }

        /** :Item click listener for all the item of the options list */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Alpha 1.0 on the fragment's button means an option was already chosen. Tapping
                // that same option again shakes the button to point at it.
                if(miscellaneousOptionsFragment.reEnterButton.getAlpha()==1.0f) {
                    if (holder.getAdapterPosition()==lastSelectedPosition && lastSelectedPosition!=-1) {
                        miscellaneousOptionsFragment.reEnterButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation));
                    }
                }

                // Clearing every flag and then setting one keeps exactly one option at full alpha.
                for (int i = 0; i < miscellaneousOptionList.size(); i++) {
                    selectedBooleanArray.put(i, false);
                }

                // The position is read at click time, not taken from the bound position, because
                // the holder may since have been rebound to another row.
                selectedBooleanArray.put(holder.getAdapterPosition(), true);

                /** holds the last selected position*/
                lastSelectedPosition = holder.getAdapterPosition();

                /** refreshes the items to show the selection*/
                notifyDataSetChanged();

                /**: function called to enable the next button*/
                if (miscellaneousOptionsFragment != null)
                    miscellaneousOptionsFragment.enableNextButton(lastSelectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return miscellaneousOptionList.size();
    }

    /**
     * this method divides the given text into two halves at the separator and adds the B tag to the second half of text
     *
     * @param text menu item text
     * @return returns the text with B tag
     */
    private Spanned textEdit(String text) {
        // String.split treats the separator as a regular expression. Each entry must contain it,
        // or textArray[1] throws. Anything after a second separator is dropped. For example,
        // "first" + separator + "second" becomes "first<B>second</B>".
        String[] textArray = text.split(context.getResources().getString(R.string.separator));
        Log.i("text", "fist half -" + textArray[0] + " - second-" + textArray[1]);
        String finalText = textArray[0] + "<B>" + textArray[1] + "</B>";
        return AppUtils.htmlConvertText(finalText);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RobotoLightTextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            /** this holds reference to the item view*/
            optionTextView = (RobotoLightTextView) itemView.findViewById(R.id.option_text_view);
        }
    }
}
