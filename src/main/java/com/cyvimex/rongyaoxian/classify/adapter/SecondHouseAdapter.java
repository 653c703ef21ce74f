/*
 * Renders one classified listing as a single-row module: bindData fills the title, location,
 * price, tags and first image from the entity's var-in-list data, then the category tag, the
 * pinned label or operate time, and the done marker. A click on the row opens the entity's direct
 * target, sets the local clicked flag, posts a ClassifyItemClickedEvent, greys the title and
 * records a statistics hit. The clicked flag and entity.isClicked() together decide the title
 * color on every bind, so a clicked row stays grey when it is bound again.
 */
package com.cyvimex.rongyaoxian.classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvimex.rongyaoxian.MyApplication;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.cyvimex.rongyaoxian.base.module.QfModuleAdapter;
import com.cyvimex.rongyaoxian.classify.entity.ClassifyItemEntity;
import com.cyvimex.rongyaoxian.classify.entity.VarInListEntity;
import com.cyvimex.rongyaoxian.entity.AttachesEntity;
import com.cyvimex.rongyaoxian.wedgit.UserLevelLayout;
import com.cyrofen.skinlibrary.helper.ConfigHelper;

import lib.common.core.event.classify.ClassifyItemClickedEvent;
import lib.common.core.util.NavigationUtils;
import lib.common.core.util.StatisticsUtils;
import lib.common.core.util.StringUtils;
import lib.common.core.widget.drawable.TextTagDrawable;

public class SecondHouseAdapter extends QfModuleAdapter<ClassifyItemEntity, BaseViewHolder> {
    public Context context;
    public ClassifyItemEntity entity;
    /**
     * Set only by this adapter's click listener; once true, every later bind draws the title in
     * the grey used for visited rows.
     */
    public boolean clicked = false;

    public SecondHouseAdapter(Context context, ClassifyItemEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper is enough because the module always holds exactly one row.
        return new LinearLayoutHelper();
    }

    @Override
    public ClassifyItemEntity getModuleData() {
        return entity;
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, final int position, final int lastModule) {
        try {
            // When the var-in-list data is null, the title, location, price, tags and image views
            // are left as they were, and only the views below are updated.
            VarInListEntity varInListEntity = entity.getVarInList();
            if (varInListEntity != null) {
                // Each field is a wrapper whose getVal gives the shown value; a null wrapper gives
                // empty text, not the literal "null".
                holder.setText(R.id.tv_content, varInListEntity.getTitle() == null ? "" : varInListEntity.getTitle().getVal());
                // Either a click in this adapter or a clicked state kept on the entity turns the
                // title grey (8e8e8e); otherwise it uses the normal dark color (333333).
                if (clicked || entity.isClicked()) {
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.color_333333));
                }
                holder.setText(R.id.tv_location, varInListEntity.getAddress() == null ? "" : varInListEntity.getAddress().getVal());
                holder.setText(R.id.tv_price, varInListEntity.getPrice() == null ? "" : varInListEntity.getPrice().getVal());

                UserLevelLayout ullTags = (UserLevelLayout) holder.getView(R.id.userLayout);

                // Tags show only for a non-empty list; INVISIBLE rather than GONE keeps the tag
                // row's space, so row height does not change between items with and without tags.
                // The second argument passes whether the entity carries a red package.
                if (varInListEntity.getTags() != null && varInListEntity.getTags().getVal().size() > 0) {
                    ullTags.setVisibility(View.VISIBLE);
                    ullTags.setTagList(varInListEntity.getTags().getVal(), entity.getRedpackage() != null, false);
                } else {
                    ullTags.setVisibility(View.INVISIBLE);
                }

                SimpleDraweeView smvImage = (SimpleDraweeView) holder.getView(R.id.smv_image);
                // Only the first image is shown; an empty or missing URL clears the image the
                // recycled view already had.
                smvImage.setImageURI((String) null);
                // For example, with two images only index 0 is loaded; with an empty list the
                // image stays cleared by the null URI set above.
                if (varInListEntity.getImages() != null && varInListEntity.getImages().getVal().size() > 0) {
                    if (!StringUtils.isEmpty(((AttachesEntity) varInListEntity.getImages().getVal().get(0)).getUrl())) {
                        smvImage.setImageURI(((AttachesEntity) varInListEntity.getImages().getVal().get(0)).getUrl());
                    }
                }
            }
            // The category name is drawn as a white-on-theme-color text tag and set as the
            // background of iv_tag; a null category or empty name hides the view entirely.
            if (entity.getCategory() != null && !StringUtils.isEmpty(entity.getCategory().getName())) {
                holder.getView(R.id.iv_tag).setVisibility(View.VISIBLE);
                TextTagDrawable tagDrawable = new TextTagDrawable(context, entity.getCategory().getName(), Color.WHITE, ConfigHelper.getColorMainInt(context), true);
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());//四个参数依次是：left,top,right,bottom，用来定义Drawable的绘制范围。
                holder.getView(R.id.iv_tag).setBackgroundDrawable(tagDrawable);
            } else {
                holder.getView(R.id.iv_tag).setVisibility(View.GONE);
            }
            TextView tv_set_top = (TextView) holder.getView(R.id.tv_set_top);
            // Priority: an effective pin shows the fixed pin label in orange, otherwise a
            // non-empty operate time shows in grey, otherwise the text is cleared so a recycled
            // row does not keep old text.
            if (entity.isTop_effective()) {
                tv_set_top.setText("置顶");
                tv_set_top.setTextColor(context.getResources().getColor(R.color.color_ffa103));
            } else if (!StringUtils.isEmpty(entity.getOperate_time())) {
                tv_set_top.setText(entity.getOperate_time());
                tv_set_top.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                tv_set_top.setText("");
            }
            // done为1时显示iv_done标识
            ImageView iv_done = (ImageView) holder.getView(R.id.iv_done);
            if (entity.getDone() == 1) {
                iv_done.setVisibility(View.VISIBLE);
            } else {
                iv_done.setVisibility(View.GONE);
            }
            //整个item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item without a link ignores clicks, and a fast repeat click is dropped
                    // before anything opens.
                    if (StringUtils.isEmpty(entity.getLink())) {
                        return;
                    }
                    if (NavigationUtils.isFastClick()) {
                        return;
                    }
                    // Opens the entity's direct target instead of the link that was checked above.
                    NavigationUtils.openLink(context, entity.getDirect(), false);
                    // Set before notifyItemChanged so the rebind it triggers keeps the grey title.
                    clicked = true;
                    // The event carries the info id, so subscribers can tell which listing was
                    // clicked.
                    MyApplication.getBus().post(new ClassifyItemClickedEvent(entity.getInfo_id()));
                    //修改标题的颜色
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.color_8e8e8e));
                    notifyItemChanged(position);
                    // The info id is passed in two argument slots, and lastModule comes from the
                    // bind call that created this listener.
                    StatisticsUtils.onModuleItemClick(getModulePosition(), entity.getInfo_id(), lastModule, entity.getInfo_id());
                }
            });
        } catch (Exception e) {
            // Any exception during binding stops the rest of the bind, leaving the remaining views
            // unchanged, and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every instance reports the same view type, so RecyclerView can reuse holders inflated
        // from item_classify_price across these modules.
        return 316;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates with the parent for layout params but does not attach, as RecyclerView attaches
        // the view itself.
        return new BaseViewHolder(layoutInflater.inflate(R.layout.item_classify_price, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always one row, since the module wraps a single entity.
        return 1;
    }
}
