/*
 * Binds each category in a quick-adapter list to a row with its name and, when present, its logo
 * image.
 */
package com.cyvimex.rongyaoxian.classify.adapter;

import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.base.BaseRecyclerViewAdapterHelper.BaseQuickAdapter;
import com.cyvimex.rongyaoxian.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.cyvimex.rongyaoxian.classify.entity.CategoryDetailEntity;

import lib.common.core.util.StringUtils;

import java.util.List;

public class SelectClassifyAdapter extends BaseQuickAdapter<CategoryDetailEntity> {
    public SelectClassifyAdapter(int layoutResId, List<CategoryDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CategoryDetailEntity item) {
        helper.setText(R.id.tv_name, item.getName());
        // An empty logo leaves the image view untouched, so the row only sets a picture when a
        // logo URL exists.
        if (!StringUtils.isEmpty(item.getLogo())){
            helper.setImageUrl(R.id.sdv_image,item.getLogo());
        }
    }

}
