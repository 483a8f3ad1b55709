/*
 * Shows two camera lists in one ListView, in two sections: bound cameras first, then connected
 * cameras. Each section starts with a title row, and a list that is null or empty drops its
 * section, title included. getCount, getItem and getItemViewType all map a flat position onto the
 * same layout, and getView uses the type to fill a row. Tapping the icon of an item row calls
 * OnBindListener.onBind with that camera's serial and the row's type constant.
 */
package com.oblatix.devicemgt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.bean.resp.ConnectCameraItem;

import java.util.List;

public class ConnectBindCameraAdapter extends BaseAdapter
{
    /**
     * View types run from 0 without gaps, because ListView requires every type to be below
     * getViewTypeCount.
     */
    private static final int TYPE_BIND_TITLE = 0;
    private static final int TYPE_CONNECT_TITLE = 1;
    private static final int TYPE_BIND_ITEM = 2;
    private static final int TYPE_CONNECT_ITEM = 3;
    
    /**
     * Works out to 4, the number of row kinds.
     */
    private static final int TYPE_MAX_COUNT = TYPE_CONNECT_ITEM + 1;
    
    private final Context mContext;
    /**
     * Both lists are stored as given by setCameraList, and either may be null.
     */
    private List<ConnectCameraItem> mConnectCameras;
    private List<BindCameraItem> mBindCameras;
    private OnBindListener mOnBindListener;
    
    public ConnectBindCameraAdapter(Context context, OnBindListener onbindListener)
    {
        super();
        
        this.mContext = context;
        this.mOnBindListener = onbindListener;
    }
    
    /**
     * Only stores the two references; no refresh is triggered here, so the list redraws only when
     * the adapter is notified elsewhere.
     */
    public void setCameraList(List<ConnectCameraItem> connectCameras, List<BindCameraItem> bindCameras)
    {
        this.mConnectCameras = connectCameras;
        this.mBindCameras = bindCameras;
    }
    
    @Override
    public int getCount()
    {   
        // Each non-empty list adds its size plus one title row. Example: 2 bound and 3 connected
        // cameras give (2+1) + (3+1) = 7 rows.
        int count = 0;
        
        if (null != mBindCameras && mBindCameras.size() > 0)
        {
            count += mBindCameras.size() + 1;
        }
        
        if (null != mConnectCameras && mConnectCameras.size() > 0)
        {
            count += mConnectCameras.size() + 1;
        }
        
        return count;
    }
    
    // The bind section (title row, then items) comes first, followed by the connect section
    @Override
    public Object getItem(int position)
    {
        // With 2 bound and 3 connected cameras: position 0 is the bind title, 1–2 map to
        // mBindCameras.get(0..1), 3 is the connect title, and 4–6 map to
        // mConnectCameras.get(0..2). For instance, 5 gives get(5 - 1 - 3) = get(1).
        if (null != mBindCameras && mBindCameras.size() > 0)
        {
            if (0 == position)
            {
                return null;
            }
            else if (position <= mBindCameras.size())
            {
                return mBindCameras.get(position - 1);
            }
            else
            {
                if (null != mConnectCameras && mConnectCameras.size() > 0)
                {
                    if (position == mBindCameras.size() + 1)
                    {
                        return null;
                    }
                    else if (position <= mBindCameras.size() + 1 + mConnectCameras.size())
                    {
                        return mConnectCameras.get(position - 1 - (mBindCameras.size() + 1));
                    }
                }
                
            }
        }
        else
        {
            if (null != mConnectCameras && mConnectCameras.size() > 0)
            {
                if (0 == position)
                {
                    return null;
                }
                else if (position <= mConnectCameras.size())
                {
                    return mConnectCameras.get(position - 1);
                }
            }
        }
        // Title rows and any position beyond the last row return null.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Uses the same position mapping as getItem, so a row's type always matches the object
        // getItem returns for it.
        if (null != mBindCameras && mBindCameras.size() > 0)
        {
            if (0 == position)
            {
                return TYPE_BIND_TITLE;
            }
            else if (position <= mBindCameras.size())
            {
                return TYPE_BIND_ITEM;
            }
            else
            {
                if (null != mConnectCameras && mConnectCameras.size() > 0)
                {
                    if (position == mBindCameras.size() + 1)
                    {
                        return TYPE_CONNECT_TITLE;
                    }
                    else if (position <= mBindCameras.size() + 1 + mConnectCameras.size())
                    {
                        return TYPE_CONNECT_ITEM;
                    }
                }
                
            }
        }
        else
        {
            if (null != mConnectCameras && mConnectCameras.size() > 0)
            {
                if (0 == position)
                {
                    return TYPE_CONNECT_TITLE;
                }
                else if (position <= mConnectCameras.size())
                {
                    return TYPE_CONNECT_ITEM;
                }
            }
        }
        // Positions outside every section fall through to the bind title type.
        return TYPE_BIND_TITLE;
    }
    
    @Override
    public int getViewTypeCount()
    {
        return TYPE_MAX_COUNT;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // ListView passes back only a convertView of the same view type, so a reused holder
        // already matches this row's kind.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        View view = null;
        // Rows are filled when first inflated. A recycled convertView keeps its icon, and item rows
        // get their serial text set again.
        if (null == convertView)
        {
            // A new row is inflated from one shared layout. Title rows get their fixed label and a
            // hidden icon. Item rows get the serial, a kind-specific icon and the shared click
            // listener.
            holder = new ViewHolder();
            switch (type)
            {
                case TYPE_BIND_TITLE:
                {
                    view = LayoutInflater.from(mContext).inflate(R.layout.connect_bind_camere_list_item, parent, false);
                    holder.cameraTv = (TextView)view.findViewById(R.id.camera_name);
                    holder.bindIv = (ImageView)view.findViewById(R.id.bind_iv);
                    holder.cameraTv.setText(R.string.bind_camera);
                    holder.bindIv.setVisibility(View.GONE);
                    break;
                }
                case TYPE_CONNECT_TITLE:
                {
                    view = LayoutInflater.from(mContext).inflate(R.layout.connect_bind_camere_list_item, parent, false);
                    holder.cameraTv = (TextView)view.findViewById(R.id.camera_name);
                    holder.bindIv = (ImageView)view.findViewById(R.id.bind_iv);
                    holder.cameraTv.setText(R.string.connect_camera);
                    holder.bindIv.setVisibility(View.GONE);
                    break;
                }
                case TYPE_BIND_ITEM:
                {
                    Object object = getItem(position);
                    view = LayoutInflater.from(mContext).inflate(R.layout.connect_bind_camere_list_item, parent, false);
                    holder.cameraTv = (TextView)view.findViewById(R.id.camera_name);
                    holder.bindIv = (ImageView)view.findViewById(R.id.bind_iv);
                    if (object instanceof BindCameraItem)
                    {
                        BindCameraItem bindCamera = (BindCameraItem)object;
                        holder.cameraTv.setText(bindCamera.getDevSubSerial());
                    }
                    holder.bindIv.setImageResource(R.drawable.del_sel);
                    holder.bindIv.setOnClickListener(mOnClickListener);
                    break;
                }
                case TYPE_CONNECT_ITEM:
                {
                    Object object = getItem(position);
                    view = LayoutInflater.from(mContext).inflate(R.layout.connect_bind_camere_list_item, parent, false);
                    holder.cameraTv = (TextView)view.findViewById(R.id.camera_name);
                    holder.bindIv = (ImageView)view.findViewById(R.id.bind_iv);
                    if (object instanceof ConnectCameraItem)
                    {
                        ConnectCameraItem connectCamera = (ConnectCameraItem)object;
                        holder.cameraTv.setText(connectCamera.getDeviceSubSerial());
                    }
                    holder.bindIv.setImageResource(R.drawable.add_camera);
                    holder.bindIv.setOnClickListener(mOnClickListener);
                    break;
                }
                default:
                {
                    break;
                }
            }
            // The holder is stored on the row so that reuse skips the findViewById lookups.
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder)view.getTag();
            // On reuse only the serial text changes. Title rows get a null item, so their label is
            // left as it is.
            Object object = getItem(position);
            if (object instanceof BindCameraItem)
            {
                holder.cameraTv.setText(((BindCameraItem)object).getDevSubSerial());
            }
            else if (object instanceof ConnectCameraItem)
            {
                holder.cameraTv.setText(((ConnectCameraItem)object).getDeviceSubSerial());
            }
        }
        // The position tag is set on every call, including reuse, so the click listener reads the
        // row's current position.
        holder.bindIv.setTag(position);
        return view;
    }
    
    /**
     * One listener serves the icon of every item row. It turns the tagged position back into a
     * type and an item, then passes the serial on. Title icons are hidden and never get this
     * listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            // Unboxes the Integer that getView stored as the icon's tag.
            int position = (Integer)v.getTag();
            
            switch (getItemViewType(position))
            {
                case TYPE_BIND_ITEM:
                {
                    Object object = getItem(position);
                    if (null != object && object instanceof BindCameraItem)
                    {
                        BindCameraItem cameraItem = (BindCameraItem)object;
                        // The type constants are private, so the listener receives the raw value:
                        // 2 for a bound camera and 3 for a connected one.
                        mOnBindListener.onBind(cameraItem.getDevSubSerial(), TYPE_BIND_ITEM);
                    }
                    break;
                }
                case TYPE_CONNECT_ITEM:
                {
                    Object object = getItem(position);
                    if (null != object && object instanceof ConnectCameraItem)
                    {
                        ConnectCameraItem cameraItem = (ConnectCameraItem)object;
                        mOnBindListener.onBind(cameraItem.getDeviceSubSerial(), TYPE_CONNECT_ITEM);
                    }
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    };
    
    /**
     * Caches the two child views of a row so that reused rows skip the lookups.
     */
    static class ViewHolder
    {
        public TextView cameraTv;
        
        public ImageView bindIv;
        
    }
    
    /**
     * Called with a camera's serial and its row type: 2 for a bound item, 3 for a connected item.
     */
    public static interface OnBindListener
    {
        public void onBind(String serial, int type);
    }
}
