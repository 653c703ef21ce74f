/*
 * Binds a list of plain strings, one per row, into the tv_content text view.
 */
package com.cyvimex.rongyaoxian.classify.adapter;

import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.base.BaseRecyclerViewAdapterHelper.BaseQuickAdapter;
import com.cyvimex.rongyaoxian.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;

import java.util.List;

public class SingleSelectAdapter extends BaseQuickAdapter<String> {
    public SingleSelectAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content,item);
    }
}
