/*
 * Connects each view field of MineActivity to the view with the matching id in the inflated
 * layout, and later clears those fields. ButterKnife finds this class by the activity's class name
 * plus $$ViewBinder and calls bind with a Finder, passing the activity as both target and source.
 * unbind is the reverse step and sets the same 28 fields back to null. A field added to bind must
 * also be added to unbind and to the @Bind list in MineActivity. Otherwise it stays null, or it
 * keeps its view after unbinding.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.CustomMarqueeView;
import cn.aldevia.tianji3.ui.view.MissionView;

/**
 * The bound T extends MineActivity lets this separate class assign the activity's fields directly,
 * which is why those fields in MineActivity cannot be private.
 */
public class MineActivity$$ViewBinder<T extends MineActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes the same two steps. findRequiredView looks up the id in source and throws
     * an exception naming the field if the layout lacks it. castView then casts the view to the
     * field's declared type and fails the same way on a mismatch. The string argument is only the
     * label for those errors. A missing or mistyped view stops bind at that field, leaving every
     * later field in the list unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; it holds a view only between its find call and its
        // cast.
        View view;
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname'");
        target.mTvNickname = finder.castView(view, R.id.tv_nickname, "field 'mTvNickname'");
        view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
        target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
        view = finder.findRequiredView(source, R.id.ll_person_info, "field 'mLlPersonInfo'");
        target.mLlPersonInfo = finder.castView(view, R.id.ll_person_info, "field 'mLlPersonInfo'");
        view = finder.findRequiredView(source, R.id.ll_person_info1, "field 'mLlPersonInfo1'");
        target.mLlPersonInfo1 = finder.castView(view, R.id.ll_person_info1, "field 'mLlPersonInfo1'");
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
        target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
        view = finder.findRequiredView(source, R.id.btn_collect_manager, "field 'mBtnCollectManager'");
        target.mBtnCollectManager = finder.castView(view, R.id.btn_collect_manager, "field 'mBtnCollectManager'");
        view = finder.findRequiredView(source, R.id.btn_redeem, "field 'mBtnRedeem'");
        target.mBtnRedeem = finder.castView(view, R.id.btn_redeem, "field 'mBtnRedeem'");
        view = finder.findRequiredView(source, R.id.btn_message_center, "field 'mBtnMessageCenter'");
        target.mBtnMessageCenter = finder.castView(view, R.id.btn_message_center, "field 'mBtnMessageCenter'");
        view = finder.findRequiredView(source, R.id.btn_share_friends, "field 'mBtnShareFriends'");
        target.mBtnShareFriends = finder.castView(view, R.id.btn_share_friends, "field 'mBtnShareFriends'");
        view = finder.findRequiredView(source, R.id.btn_setting, "field 'mBtnSetting'");
        target.mBtnSetting = finder.castView(view, R.id.btn_setting, "field 'mBtnSetting'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
        target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        view = finder.findRequiredView(source, R.id.rl_is_login, "field 'mRlIsLogin'");
        target.mRlIsLogin = finder.castView(view, R.id.rl_is_login, "field 'mRlIsLogin'");
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = finder.castView(view, R.id.tv_id, "field 'mTvId'");
        view = finder.findRequiredView(source, R.id.mission_view, "field 'missionView'");
        target.missionView = finder.castView(view, R.id.mission_view, "field 'missionView'");
        view = finder.findRequiredView(source, R.id.ll_work, "field 'mLlWork'");
        target.mLlWork = finder.castView(view, R.id.ll_work, "field 'mLlWork'");
        view = finder.findRequiredView(source, R.id.marqueeView, "field 'mMarqueeView'");
        target.mMarqueeView = finder.castView(view, R.id.marqueeView, "field 'mMarqueeView'");
        view = finder.findRequiredView(source, R.id.marqueeView2, "field 'mMarqueeView2'");
        target.mMarqueeView2 = finder.castView(view, R.id.marqueeView2, "field 'mMarqueeView2'");
        view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.rl_my_order, "field 'mRlMyOrder'");
        target.mRlMyOrder = finder.castView(view, R.id.rl_my_order, "field 'mRlMyOrder'");
        view = finder.findRequiredView(source, R.id.tv_payment, "field 'mTvPayment'");
        target.mTvPayment = finder.castView(view, R.id.tv_payment, "field 'mTvPayment'");
        view = finder.findRequiredView(source, R.id.tv_delivery, "field 'mTvDelivery'");
        target.mTvDelivery = finder.castView(view, R.id.tv_delivery, "field 'mTvDelivery'");
        view = finder.findRequiredView(source, R.id.tv_goods, "field 'mTvGoods'");
        target.mTvGoods = finder.castView(view, R.id.tv_goods, "field 'mTvGoods'");
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete'");
        target.mTvComplete = finder.castView(view, R.id.tv_complete, "field 'mTvComplete'");
        view = finder.findRequiredView(source, R.id.tv_payment_num, "field 'mTvPaymentNum'");
        target.mTvPaymentNum = finder.castView(view, R.id.tv_payment_num, "field 'mTvPaymentNum'");
        view = finder.findRequiredView(source, R.id.tv_delivery_num, "field 'mTvDeliveryNum'");
        target.mTvDeliveryNum = finder.castView(view, R.id.tv_delivery_num, "field 'mTvDeliveryNum'");
        view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'mTvGoodsNum'");
        target.mTvGoodsNum = finder.castView(view, R.id.tv_goods_num, "field 'mTvGoodsNum'");
        view = finder.findRequiredView(source, R.id.rl_address_manage, "field 'mRlAddressManage'");
        target.mRlAddressManage = finder.castView(view, R.id.rl_address_manage, "field 'mRlAddressManage'");
        // The id and the field name differ here, so the label names the field, as in every other
        // call, so that errors point at the Java side rather than the layout.
        view = finder.findRequiredView(source, R.id.img_header, "field 'iv_touxing'");
        target.iv_touxing = finder.castView(view, R.id.img_header, "field 'iv_touxing'");
    }

    /**
     * Only nulls the fields and touches no views, so any code that reads one of these fields after
     * unbinding gets a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.mTvNickname = null;
        target.mIvSex = null;
        target.mLlPersonInfo = null;
        target.mLlPersonInfo1 = null;
        target.mHeaderLayout = null;
        target.mBtnCollectManager = null;
        target.mBtnRedeem = null;
        target.mBtnMessageCenter = null;
        target.mBtnShareFriends = null;
        target.mBtnSetting = null;
        target.mBtnLogin = null;
        target.mRlIsLogin = null;
        target.mTvId = null;
        target.missionView = null;
        target.mLlWork = null;
        target.mMarqueeView = null;
        target.mMarqueeView2 = null;
        target.mTextView = null;
        target.mRlMyOrder = null;
        target.mTvPayment = null;
        target.mTvDelivery = null;
        target.mTvGoods = null;
        target.mTvComplete = null;
        target.mTvPaymentNum = null;
        target.mTvDeliveryNum = null;
        target.mTvGoodsNum = null;
        target.mRlAddressManage = null;
        target.iv_touxing = null;
    }
}
