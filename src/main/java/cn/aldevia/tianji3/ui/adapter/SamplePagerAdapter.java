/*
 * Pager adapter that makes one page per effect name, inflating a page layout and filling its name
 * and optional description views. instantiateItem binds the two views onto the adapter's own
 * fields each time, so those fields always point at the most recently created page. The returned
 * page view is also the key, which isViewFromObject compares by identity and destroyItem removes
 * from the container.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import java.util.List;

public class SamplePagerAdapter extends PagerAdapter {

    @Bind(R.id.tv_low)
    TextView mTvLow;
    @Bind(R.id.tv_abstract)
    TextView mTvAbstract;
    private List<String> mEffectName;
    private List<String> mDescription;
    private Context mContext;

    public SamplePagerAdapter(Context context, List<String> effectName, List<String> description) {
        this.mEffectName = effectName;
        this.mDescription = description;
        this.mContext = context;
    }

    public SamplePagerAdapter(Context context) {
        this.mContext = context;
    }

    public SamplePagerAdapter() {

    }

    /**
     * Only the three-argument constructor sets mEffectName; the other two leave it null, so this
     * call needs that constructor.
     */
    @Override
    public int getCount() {
        return mEffectName.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page view is inflated with no parent, and this method adds it to the container
        // itself.
        View view = View.inflate(mContext, R.layout.item_view_pager, null);
        ButterKnife.bind(this, view);
        mTvLow.setText(mEffectName.get(position));
        // A description is shown only when the list is non-empty, and then it must have at least
        // as many entries as there are names.
        if (mDescription.size() > 0) {
            mTvAbstract.setText(mDescription.get(position));
        }
        container.addView(view);
        return view;
    }
}
