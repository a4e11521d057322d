/*
 * Drives a RecyclerView of selectable options built from SelectedOptionModelClass items and draws
 * each one as a text bubble whose corners depend on its place in the list. Selection is kept in a
 * SparseBooleanArray keyed by position. The constructor marks every row selected; a tap clears
 * them all, marks only the tapped row and rebinds the list so the other rows dim. Each tap also
 * hands the bound item to the owning EmergencyServicesFragment through enableNextButton and reads
 * that fragment's reEnterButton, so the button must be set before any row is tapped.
 */
package pellevo.pma.android.ui.resident.emergencyServices;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.model.SelectedOptionModelClass;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

public class EmergencyServiceAdapter extends RecyclerView.Adapter<EmergencyServiceAdapter.ViewHolder> {

    /**
     * Maps position to a selected flag. A position never put reads as false, so a row past the
     * list size given to the constructor starts dimmed.
     */
    private SparseBooleanArray selectedBooleanArray = new SparseBooleanArray();
    /**
     * Stays -1 until the first tap, then holds the adapter position of the last tapped row.
     */
    private int lastSelectedPosition = -1;
    private Context context;
    private ArrayList<SelectedOptionModelClass> complaintOptionList;




    private EmergencyServicesFragment emergencyServicesFragment;

    public EmergencyServiceAdapter(Context context, ArrayList<SelectedOptionModelClass> complaintOptionList, EmergencyServicesFragment emergencyServicesFragment) {
        this.context = context;
        this.complaintOptionList = complaintOptionList;
        this.emergencyServicesFragment = emergencyServicesFragment;
        // Every row starts selected, so the whole list shows at full opacity before any choice is
        // made.
        for (int i = 0; i < complaintOptionList.size(); i++) {
            selectedBooleanArray.put(i, true);
        }
    }

    @Override
    public EmergencyServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complaint_list_item, parent, false);
        return new EmergencyServiceAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EmergencyServiceAdapter.ViewHolder holder, final int position) {

        String displayTExt = "";

        // When there is a tower name, flat, tower and phase are joined with ", " before the name
        // and empty parts are dropped. For example, flat "A-101", tower "T1", phase "" and name
        // "Lift" give "A-101, T1, Lift". Flat and phase must be non-null on this branch.
        if ((complaintOptionList.get(position).getTower_name() != null)){
            displayTExt = (complaintOptionList.get(position).getFlat_name().isEmpty() ?
                    "" :
                    complaintOptionList.get(position).getFlat_name() + ", ") +
                    (complaintOptionList.get(position).getTower_name().isEmpty() ?
                            "" :
                            complaintOptionList.get(position).getTower_name() + ", ") +
                    (complaintOptionList.get(position).getPhase_name().isEmpty() ?
                            "" :
                            complaintOptionList.get(position).getPhase_name() + ", ") +
                    complaintOptionList.get(position).getName();

        } else if (complaintOptionList.get(position).getName().contains(context.getResources().getString(R.string.contact_initiator))){

            // split reads the resource string as a regular expression. The limit of -1 keeps empty
            // parts, so index 0 always exists and holds the text before the first match.
            displayTExt = complaintOptionList.get(position).getName().split(context.getResources().getString(R.string.contact_initiator), -1)[0];
        } else {

            displayTExt = complaintOptionList.get(position).getName();
        }

        holder.optionTextView.setText(AppUtils.textEdit(context, displayTExt));

        // Only the outer corners of the block are rounded. A single item is fully rounded;
        // otherwise the first is rounded on top, the last on the bottom and the rest are square.
        // With three items, positions 0, 1 and 2 get top, square and bottom.
        if (complaintOptionList.size() == 1) {
            holder.optionTextView.setBackgroundResource(R.drawable.round_black_message_bubble);
        } else if (position == 0) {
            holder.optionTextView.setBackgroundResource(R.drawable.round_top_black_message_bubble);
        } else if (position == complaintOptionList.size() - 1){
            holder.optionTextView.setBackgroundResource(R.drawable.round_bottom_black_message_bubble);
        } else {
            holder.optionTextView.setBackgroundResource(R.drawable.square_black_message_bubble);
        }

        // Selected rows are opaque and the rest are drawn at 0.3 alpha.
        if (selectedBooleanArray.get(position)) {
            holder.optionTextView.setAlpha(1);
        } else {
            holder.optionTextView.setAlpha(0.3f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the already selected row again while reEnterButton is at exactly 1 alpha
                // shakes that button. The check is an exact float comparison.
                if (emergencyServicesFragment.reEnterButton.getAlpha() == 1 && (holder.getAdapterPosition() == lastSelectedPosition) && lastSelectedPosition != -1) {
                    emergencyServicesFragment.reEnterButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation));
                }

                // Every flag is reset and then only the tapped row is set, so at most one row
                // stays selected. notifyDataSetChanged rebinds all rows so their alpha follows.
                for (int i = 0; i < complaintOptionList.size(); i++) {
                    selectedBooleanArray.put(i, false);
                }
                selectedBooleanArray.put(holder.getAdapterPosition(), true);
                lastSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

                if (emergencyServicesFragment != null) {
                    // Passes the item at the position captured when this row was bound.
                    emergencyServicesFragment.enableNextButton(complaintOptionList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return complaintOptionList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = itemView.findViewById(R.id.option_text_view);
        }
    }

    /**
     * Empties the list the caller passed in and redraws. The selection flags and
     * lastSelectedPosition keep their old values.
     */
    public void clear() {
        complaintOptionList.clear();
        notifyDataSetChanged();
    }
}
