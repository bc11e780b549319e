package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.aldevia.tianji3.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the given map as the single cell of a grid, bound through a SimpleAdapter.
 */
public class ValueDialog extends Dialog {

    private Context mContext;
    private GridView mGridView;
    HashMap<String, Object> map = new HashMap<>();

    public ValueDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        setCustomDialog();
    }

    /**
     * The old map is cleared unless it is the caller's map, then the caller's map is kept as
     * given. The dialog is shown before the grid adapter is rebuilt from it.
     */
    public void setMap(HashMap<String,Object> map) {
        if (this.map != map) {
            this.map.clear();
        }
        this.map = map;
        show();
        initMap();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.value_pop, null);
        mGridView = (GridView) mView.findViewById(R.id.gv_num);
        super.setContentView(mView);
    }

    /**
     * The grid always holds exactly one item. Only the "ItemText" key is read, and it is bound to
     * cb_item.
     */
    private void initMap(){
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        lstImageItem.add(map);
        SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem,
                R.layout.dialog_item,
                new String[]{"ItemText"},
                new int[]{R.id.cb_item});
        mGridView.setAdapter(saImageItems);
    }
}
