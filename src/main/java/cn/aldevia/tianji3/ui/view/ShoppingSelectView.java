package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsDetailBean;
import cn.aldevia.tianji3.bean.GoodsSelectBean;
import cn.aldevia.tianji3.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Spec chooser of the goods popups: one row of values per spec group of a goods detail. A choice
 * is reported as (group index, value, product id of that value); the product id is empty for the
 * product already shown. Clearing a group's value reports an empty value and id.
 */
public class ShoppingSelectView extends LinearLayout {

    private OnSelectedListener mOnSelectedListener;

    public ShoppingSelectView(Context context) {
        this(context, null);
    }

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * Rebuilds the rows from the detail. selected holds the chosen value of each group ("" for
     * none) and is kept up to date with every choice, so the same list can seed the next setData.
     */
    public void setData(GoodsDetailBean bean, final List<String> selected) {
        removeAllViews();
        List<GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean> spec = bean.getResult().getPage_product_basic().getSpec();
        for (int i = 0; i < spec.size(); i++) {
            GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean specBean = spec.get(i);
            View view = View.inflate(getContext(), R.layout.item_layout_spec, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(specBean.getType_name());
            SelectSpecView specView = (SelectSpecView) view.findViewById(R.id.gv_spec);
            List<GoodsSelectBean.SpecBean.ContentBean> content = new ArrayList<>();
            for (GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean.TypeInfoBeanX typeInfo : specBean.getType_info()) {
                GoodsSelectBean.SpecBean.ContentBean contentBean = new GoodsSelectBean.SpecBean.ContentBean();
                contentBean.setValue(typeInfo.getSpec_value());
                contentBean.setProduct_id(typeInfo.getProduct_id());
                content.add(contentBean);
            }
            specView.setContent(content, i < selected.size() ? selected.get(i) : "");
            final int position = i;
            specView.setOnTextSelectListener(new SelectSpecView.OnTextSelectListener() {
                private String mText;

                @Override
                public void onTextSelect(String txt) {
                    mText = txt;
                    if (position < selected.size()) {
                        selected.set(position, txt);
                    }
                    // A cleared value comes without an id, so it is reported here.
                    if (TextUtils.isEmpty(txt) && mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(position, "", "");
                    }
                }

                @Override
                public void onIdSelect(String product_id) {
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(position, mText, product_id);
                    }
                }
            });
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
