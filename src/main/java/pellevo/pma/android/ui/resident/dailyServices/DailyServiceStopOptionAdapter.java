/*
 * Lists stop-request options as a stacked bubble group, where each item is a JSON string decoded
 * with Gson into ResidentStopRequestDataModel. The label is level_4 in bold followed by level_2
 * after a newline. Selection works through the shared selectedBooleanArray: all rows start opaque,
 * and a tap dims the rest. The tap then rebinds every row and passes the raw JSON string of the
 * chosen item to the fragment's enableNextButtonForStop.
 */
package pellevo.pma.android.ui.resident.dailyServices;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.model.gsonmodelclasses.ResidentStopRequestDataModel;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

public class DailyServiceStopOptionAdapter extends RecyclerView.Adapter<DailyServiceStopOptionAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> complaintOptionList;
    private SparseBooleanArray selectedBooleanArray = new SparseBooleanArray();
    /**
     * -1 until the first tap; afterwards the index of the last tapped row.
     */
    private int lastSelectedPosition = -1;
    private DailyServicesFragment dailyServicesFragment;

    public DailyServiceStopOptionAdapter(Context context, ArrayList<String> complaintOptionList, DailyServicesFragment dailyServicesFragment) {
        this.context = context;
        this.complaintOptionList = complaintOptionList;
        this.dailyServicesFragment=dailyServicesFragment;
        // Every existing index starts highlighted; indices added later read as false and show
        // dimmed.
        for (int i = 0; i < complaintOptionList.size(); i++) {
            selectedBooleanArray.put(i, true);
        }

    }

    @Override
    public DailyServiceStopOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_complaint_list_item, parent, false);
        return new DailyServiceStopOptionAdapter.ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The JSON is parsed again on every bind. If parsing or a getter fails, the stack trace is
        // printed and the row keeps whatever text its view held before.
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            ResidentStopRequestDataModel requestObjectResponse = gson.fromJson(complaintOptionList.get(position), ResidentStopRequestDataModel.class);
            // For level_4 "Milk" and level_2 "Morning", textEdit receives "Milk" and "\nMorning"
            // and builds "<B>Milk</B>\nMorning".
            holder.optionTextView.setText(textEdit(requestObjectResponse.getLevel_4(), ("\n" + requestObjectResponse.getLevel_2())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picks the bubble shape by place: one row fully rounded, first top-rounded, last
        // bottom-rounded, middle ones square.
        if (complaintOptionList.size() == 1) {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.round_black_message_bubble);
        } else if (position == 0) {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.round_top_black_message_bubble);
        } else if (position == complaintOptionList.size() - 1) {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.round_bottom_black_message_bubble);
        } else {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.square_black_message_bubble);
        }
        // The tapped row, or every row before any tap, is opaque; others are drawn at 0.3.
        if (selectedBooleanArray.get(position)) {
            ((TextView) holder.optionTextView).setAlpha(1.0f);
        } else {
            ((TextView) holder.optionTextView).setAlpha(0.3f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the same row shakes the re-enter button when that button is
                // fully opaque. The -1 check keeps a pending adapter position from matching the
                // initial state.
                if (dailyServicesFragment.reEnterButton.getAlpha() == 1.0f) {
                    if (holder.getAdapterPosition() == lastSelectedPosition && lastSelectedPosition != -1) {
                        dailyServicesFragment.reEnterButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation));
                    }

                }
                // Single selection: clear all flags, then mark only the tapped index.
                for (int index = 0; index < complaintOptionList.size(); index++) {
                    selectedBooleanArray.put(index, false);
                }
                selectedBooleanArray.put(holder.getAdapterPosition(), true);
                lastSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (dailyServicesFragment != null) {
                    // Hands over the unparsed JSON string, not the decoded model.
                    dailyServicesFragment.enableNextButtonForStop(complaintOptionList.get(position));
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return complaintOptionList.size();
    }

    /**
     * Wraps firstText in <B> tags, appends secondText and converts the markup with
     * AppUtils.htmlConvertText; a null firstText throws on length().
     */
    private Spanned textEdit(String firstText, String secondText) {
        int[] firstTextArrayBoldSpan = new int[]{0, firstText.length()};
        int[] secondTextArrayBoldSpan = new int[]{firstTextArrayBoldSpan[1] + 1, (firstTextArrayBoldSpan[1] + secondText.length())};
        String finalText = "<B>" + firstText + "</B>" + secondText;
        return AppUtils.htmlConvertText(finalText);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = (TextView) itemView.findViewById(R.id.option_text_view);
        }
    }
}
