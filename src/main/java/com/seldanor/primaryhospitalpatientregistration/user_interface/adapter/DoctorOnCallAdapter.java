/*
 * Shows doctors as rows of item_doctor_on_call, each with a name, a placeholder photo and a call
 * button. It extends the raw BaseRecyclerViewAdapter, so items are held as Object and cast to
 * DoctorList when bound. Each CustomViewHolder remembers the item and position it was last bound
 * to. Its call button passes them to onCallButtonClicked, which does nothing here and which a
 * subclass can override.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.models.DoctorList;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorOnCallAdapter extends BaseRecyclerViewAdapter {


    public DoctorOnCallAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.mArrayList.size();
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object item, int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        // Ignores item and reads the list at position, so that entry must be a DoctorList or the
        // cast throws ClassCastException.
        customViewHolder.bindData((DoctorList) mArrayList.get(position), position);
    }

    @Override
    public int getView() {
        return R.layout.item_doctor_on_call;
    }


    protected void onCallButtonClicked(DoctorList item, int position, View itemView) {

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        CircleImageView ivImage;
        @BindView(R.id.tv_name)
        XTextView tvName;
        @BindView(R.id.tv_address)
        XTextView tvAddress;
        @BindView(R.id.btn_call)
        XTextView btnCall;

        DoctorList mList;
        int dataPosition;


        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener reads mList and dataPosition when clicked, not when created, so a
            // recycled holder reports the item it was bound to last.
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallButtonClicked(mList, dataPosition, btnCall);
                }
            });
        }

        void bindData(final DoctorList item, final int position) {
            mList = item;
            dataPosition = position;
            tvName.setText(item.getDrName());
            // Always loads the placeholder drawable, scaled to half the device width. A height of
            // 0 lets Picasso keep the aspect ratio.
            Picasso.with(mContext).load(R.drawable.user_placeholder).resize(UiHelper.getDeviceWidthInPercentage(50), 0).into(ivImage);
        }
    }
}
