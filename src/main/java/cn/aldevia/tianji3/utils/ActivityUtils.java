/*
 * Navigation helpers for starting activities. startOptionsActivity starts an activity with a
 * shared-element transition. Several gotoLogin variants open RegisterActivity with optional intent
 * flags and extras and play an enter animation. startActivityWithLogin and
 * startActivityForResultWithLogin go straight to the target when the user is logged in. Otherwise
 * they open RegisterActivity and carry the original intent inside it. The shared-element pair
 * works only when setTargetShareView has tagged the destination's view with the same name that
 * startOptionsActivity passes.
 */
package cn.aldevia.tianji3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.login.RegisterActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.HomeActivity;
import cn.aldevia.tianji3.ui.activity.main.MineActivity;
import cn.aldevia.tianji3.ui.activity.main.RecordActivity;
import cn.aldevia.tianji3.ui.activity.main.ShoppingMallActivity;

import java.util.Map;

public class ActivityUtils {
    /**
     * Extra key under which the login-gated helpers store the intent that was meant to be opened.
     */
    public static final String EXTRA_FINISH_LOGIN_INTENT = "EXTRA_FINISH_LOGIN_INTENT";

    /**
     * Shared transition name used on both sides of the scene transition; both sides must match for
     * the views to be paired.
     */
    private static final String OPTION_IMAGE = "image";

    public static void startOptionsActivity(Activity activity, Intent intent,View targetShareView) {

        // Pairs the source view with OPTION_IMAGE. In the started activity, the view whose
        // transition name is also OPTION_IMAGE becomes the shared element.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity,
                        targetShareView,
                        OPTION_IMAGE);

        ActivityCompat.startActivity(activity, intent, options.toBundle());

    }

    /**
     * Call on the destination's view, usually in its onCreate, so its transition name matches the
     * one startOptionsActivity uses.
     */
    public static void setTargetShareView(View targetShareView) {
        ViewCompat.setTransitionName(targetShareView, OPTION_IMAGE);
    }

    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
        // These five activities are given special handling: the animation is set on getParent().
        // getParent() is non-null only for an Activity embedded in another Activity, so this
        // branch relies on them being hosted that way.
        if(context instanceof HomeActivity||context instanceof RecordActivity||context instanceof DeviceListActivity||context instanceof ShoppingMallActivity||context instanceof MineActivity) {
            ((Activity) context).getParent().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        }else if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        }
    }
    public static void gotoLoginWithFlag(Context context, int flag) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // setFlags replaces every flag on the intent rather than adding to them.
        intent.setFlags(flag);
        context.startActivity(intent);
        if(context instanceof HomeActivity||context instanceof RecordActivity||context instanceof DeviceListActivity||context instanceof ShoppingMallActivity||context instanceof MineActivity) {
            ((Activity) context).getParent().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        } else if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        }
    }
    /**
     * Extras are copied from three optional maps in order: boolean, then int, then string, and a
     * null map is skipped. A key that appears in more than one map keeps the last value. For
     * example, "x" in both the boolean and string maps ends up as a string extra.
     */
    public static void gotoLoginWithParamAndFlag(Context context, int flag, Map<String,Boolean> boolFlagMap, Map<String,Integer> intFlagMap, Map<String,String> stringFlagMap) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setFlags(flag);
        if(boolFlagMap!=null){
            for (String key : boolFlagMap.keySet()) {
                intent.putExtra(key, boolFlagMap.get(key));
            }
        }
        if(intFlagMap!=null) {
            for (String key : intFlagMap.keySet()) {
                intent.putExtra(key, intFlagMap.get(key));
            }
        }
        if(stringFlagMap!=null) {
            for (String key : stringFlagMap.keySet()) {
                intent.putExtra(key, stringFlagMap.get(key));
            }
        }
        context.startActivity(intent);
        if(context instanceof HomeActivity||context instanceof RecordActivity||context instanceof DeviceListActivity||context instanceof ShoppingMallActivity||context instanceof MineActivity) {
            ((Activity) context).getParent().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        }else  if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        }
    }
    /**
     * Same extras copying as gotoLoginWithParamAndFlag but with no flags. Unlike the other
     * variants, it applies the animation to the context itself even for the five embedded
     * activities.
     */
    public static void gotoLoginWithParam(Context context, Map<String,Boolean> boolFlagMap, Map<String,Integer> intFlagMap, Map<String,String> stringFlagMap) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if(boolFlagMap!=null){
            for (String key : boolFlagMap.keySet()) {
                intent.putExtra(key, boolFlagMap.get(key));
            }
        }
        if(intFlagMap!=null) {
            for (String key : intFlagMap.keySet()) {
                intent.putExtra(key, intFlagMap.get(key));
            }
        }
        if(stringFlagMap!=null) {
            for (String key : stringFlagMap.keySet()) {
                intent.putExtra(key, stringFlagMap.get(key));
            }
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_not_out);
        }
    }

    public static void startActivityWithLogin(Context context, Intent intent) {
        // isLogout() false means a user is logged in, so the target opens directly.
        if (!User.getInstance().isLogout()) {
            context.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(context, RegisterActivity.class);
            // The whole target Intent is nested as a Parcelable extra, so the login screen can
            // start it later under EXTRA_FINISH_LOGIN_INTENT.
            loginIntent.putExtra(EXTRA_FINISH_LOGIN_INTENT, intent);
            context.startActivity(loginIntent);
        }
    }

    /**
     * Behaves exactly like startActivityWithLogin. It calls startActivity, not
     * startActivityForResult, so no result comes back to the caller.
     */
    public static void startActivityForResultWithLogin(Context context, Intent intent) {
        if (!User.getInstance().isLogout()) {
            context.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(context, RegisterActivity.class);
            loginIntent.putExtra(EXTRA_FINISH_LOGIN_INTENT, intent);
            context.startActivity(loginIntent);
        }
    }
}
