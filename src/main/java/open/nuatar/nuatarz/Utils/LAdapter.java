/*
 * Feeds a list view from a plain List and leaves view creation and binding to the ViewBinder given
 * in the constructor. mlist is public and is read anew on every call.
 */
package open.nuatar.nuatarz.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of mlist drawn by a ViewBinder: getView for a new row, update for a recycled one.
 */
public class LAdapter extends BaseAdapter {
    public List mlist;
    Context context;
    ViewBinder binder;

    public LAdapter(Context context, List list, ViewBinder binder) {
        this.context = context;
        this.mlist = list;
        this.binder = binder;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = binder.getView(position, context, mlist.get(position));
        } else {
            // The view that update returns is ignored: the recycled convertView is what the row
            // shows, so update must change it in place.
            binder.update(convertView, position, mlist.get(position));
        }
        return convertView;
    }

    public interface ViewBinder {
        View getView(int position, Context context, Object data);

        View update(View view, int position, Object data);
    }
}
