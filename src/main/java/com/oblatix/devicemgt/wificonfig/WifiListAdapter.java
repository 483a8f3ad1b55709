/*
 * Shows the access points reported by a device. Each row gets its decoded name, a lock icon when
 * secured, and a signal icon in three levels. Rows can also carry markers for the phone's current
 * network, the row being set and the row that succeeded. setWifiList supplies the list, row count
 * and phone SSID together. setSetWifi and setWifiSuccess pick the marked rows, which show on the
 * next bind. Row taps go by position to the context, which must implement WifiItemListener.
 */
package com.oblatix.devicemgt.wificonfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.hikvision.netsdk.NET_DVR_AP_INFO;
import com.videogo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class WifiListAdapter extends BaseAdapter
{
    private final static String TAG = "WifiListAdapter"; 
    private List<NET_DVR_AP_INFO> mNetDvrApInfoList = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    
    /**
     * -1 means no row is being set; mSucessPosition starts at -2, which matches no row, and
     * getView also treats -1 as none.
     */
    private int mSetPosition = -1;
    private int mSucessPosition = -2;
    
    /**
     * Row count from the caller; getCount returns this instead of the list size, so it must not
     * exceed the list length or get(position) throws.
     */
    private int mCount = -1;

    private String mPhoneSsid = null;
    //wifi列表中每个WIfi的单击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The holder's position is refreshed on every bind, so a recycled view reports the row
            // it currently shows.
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.position;
            wifiListener.onWifiItemClicked(position);
        }
    };
    
    private WifiItemListener wifiListener;
    
    public WifiListAdapter(Context context)
    {
        mContext = context;
        // The context must implement WifiItemListener; any other context makes this cast throw
        // ClassCastException.
        wifiListener = (WifiItemListener) mContext;
    }
    
    public void setWifiList(List<NET_DVR_AP_INFO> netDvrApInfoList, int count, String ssid)
    {
        mNetDvrApInfoList = netDvrApInfoList;
        mCount = count;
        mPhoneSsid = ssid;
        // ssid must not be null. Double quotes are removed so a name wrapped in quotes still
        // matches the bare access point name.
        mPhoneSsid = mPhoneSsid.replaceAll("\"", "");
    }
    
    @Override
    public int getCount()
    {
        // Returns 0 until setWifiList supplies a non-empty list and a count other than -1.
        if(mCount==-1||mNetDvrApInfoList == null||mNetDvrApInfoList.size()<=0)
        {
            LogUtil.d(TAG, "getCount-> camera list is null");
            return 0;
        }
        else
        {
            return mCount;
        }
        
    }

    @Override
    public Object getItem(int position)
    {
        if(mNetDvrApInfoList == null||mNetDvrApInfoList.size()<=0)
        {
            LogUtil.d(TAG, "getItem-> camera list is null || smaller than 1");
            return null;
        }
        else
        {
            return mNetDvrApInfoList.get(position);
        }
        
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored as its tag, and the click listener is attached once per view.
        if (convertView == null)
        {
            holder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.wifi_list_item,
                    null);
            holder.mWifiNameTv = (TextView) convertView.findViewById(R.id.wifi_name_tv);
            holder.mProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar1);
            holder.mEncryptIv = (ImageView) convertView.findViewById(R.id.encrypt_iv);
            holder.mSignalStrengthIv = (ImageView) convertView.findViewById(R.id.signal_iv);
            holder.mItemRlt = (RelativeLayout) convertView.findViewById(R.id.item_rlt);
            holder.mWifiConnectOkIv = (ImageView) convertView.findViewById(R.id.wifi_ok);
            holder.mPhoneWifiName = (TextView) convertView.findViewById(R.id.phone_wifi_name_tv);
            holder.mItemRlt.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        NET_DVR_AP_INFO netDvrApInfo = mNetDvrApInfoList.get(position);
        byte[] nameBytes = netDvrApInfo.sSsid;
        String wifiNamesString = null;
        // Bytes that pass the UTF-8 check are decoded as UTF-8, all others as GB2312. trim() later
        // drops the zero padding, because it strips characters up to U+0020, including NUL.
        if(isUtf8(nameBytes))
        {
            try
            {
                wifiNamesString = new String(nameBytes, "utf-8");
            } 
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }
        }
        else
        {
            try
            {
                wifiNamesString  = new String(nameBytes, "GB2312");
            } 
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }
        }
        LogUtil.infoLog(TAG, "wifiNamesString:"+wifiNamesString);
        if(wifiNamesString != null)
        {
            holder.mWifiNameTv.setText(wifiNamesString.trim());
        }
        // The trimmed name is matched to the phone's network case-insensitively, so "home" matches
        // a phone SSID of "Home".
        if(wifiNamesString!=null&&(wifiNamesString.trim()).equalsIgnoreCase(mPhoneSsid))
        {
            holder.mPhoneWifiName.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mPhoneWifiName.setVisibility(View.GONE);
        }
        //如果是加密的
        if(netDvrApInfo.dwSecurity !=0)
        {
            holder.mEncryptIv.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mEncryptIv.setVisibility(View.INVISIBLE);
        }
        
        // Strength below 30 uses wifi_connected1, 30 to 59 uses wifi_connected2, and 60 and above
        // uses wifi_connected3; a value of 45 picks wifi_connected2.
        if(netDvrApInfo.dwSignalStrength < 30)
        {
            holder.mSignalStrengthIv.setBackgroundResource(R.drawable.wifi_connected1);
        }
        else if(netDvrApInfo.dwSignalStrength < 60)
        {
            holder.mSignalStrengthIv.setBackgroundResource(R.drawable.wifi_connected2);
        }
        else
        {
            holder.mSignalStrengthIv.setBackgroundResource(R.drawable.wifi_connected3);
        }
        
        // The last counted row, position mCount - 1, hides its signal icon whatever its strength.
        if(position==mCount-1)
        {
            holder.mSignalStrengthIv.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.mSignalStrengthIv.setVisibility(View.VISIBLE);
        }
        
        // Every marker's visibility is set in both branches because a recycled row keeps whatever
        // state its previous row left.
        if(mSetPosition != -1 && mSetPosition == position)
        {            
            holder.mProgressBar.setVisibility(View.VISIBLE);           
        }
        else
        {
            holder.mProgressBar.setVisibility(View.GONE);
        }
        if(mSucessPosition !=-1 && mSucessPosition == position)
        {
            holder.mWifiConnectOkIv.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mWifiConnectOkIv.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    static class ViewHolder
    {
        //wifi名称
        TextView mWifiNameTv;
         //当前手机的wifi名称
        TextView mPhoneWifiName;
        //wifi图标，连接成功时的图标
        ImageView mWifiConnectOkIv;
        //加载wifi连接成功时圆圈
        ProgressBar mProgressBar;
        //是否加密标识
        ImageView mEncryptIv;
        //wifi单元
        RelativeLayout mItemRlt;
        //wifi强度标识
        ImageView mSignalStrengthIv;
        
        int position;
    }
    
    public interface WifiItemListener
    {
        public void onWifiItemClicked(int position);
    }
    
    public void setSetWifi(int position)
    {
        mSetPosition = position;
    }
    
    
    public void setWifiSuccess(int position)
    {
        mSucessPosition = position;
    }
    
    /**
     * 
     *判断WiFi名字的字节是否为UTF-8编码
     */
  private boolean isUtf8(byte[] bytes) {  
        // Runs a state machine over the bytes. State 0 expects a lead byte, and a 2-, 3- or 4-byte
        // lead moves to state 2, 4 or 7. Those states then need one, two or three continuation
        // bytes in 0x80 to 0xBF before returning to 0. Null and any unexpected byte return false
        // at once.
        if(bytes == null)  
            return false;  
        int nState = 0;    
        for (int i = 0; i<bytes.length; i++){  
            byte chrA = bytes[i];    
            switch (nState){    
            case 0:  
                // Java bytes are signed, so 0x00 to 0x7F are the non-negative values. The high
                // ranges use (byte) casts, for example (byte)0xc0 is -64 and (byte)0xdf is -33,
                // which keeps the comparisons in signed order.
                if (chrA >= 0x00 && chrA <= 0x7F){   
                    nState = 0;  
                }else if (chrA >= (byte)0xc0 && chrA <= (byte)0xdf){   
                    nState = 2;  
                }else if (chrA >= (byte)0xe0 && chrA <= (byte)0xef){   
                    // For example, bytes 0xE4 0xB8 0xAD move from state 0 to 4, then 5, then back
                    // to 0 and pass; a lone 0xB8 in state 0 sets -1 and fails.
                    nState = 4;  
                }else if (chrA >= (byte)0xf0 && chrA <= (byte)0xf7){   
                    nState = 7;  
                }else {  
                    nState = -1;  
                }    
                break;  
            case 2:  
                if (chrA >= (byte)0x80 && chrA <= (byte)0xbf){   
                    nState = 0;  
                }else{  
                    nState = -1;  
                }  
                break;  
            case 4:  
                if (chrA >= (byte)0x80 && chrA <= (byte)0xbf){   
                    nState = 5; 
                }else{  
                    nState = -1; 
                }  
                break;  
            case 5:  
                if (chrA >= (byte)0x80 && chrA <= (byte)0xbf){   
                    nState = 0; 
                }else{  
                    nState = -1; 
                }  
                break;  
            case 7:  
                if (chrA >= (byte)0x80 && chrA <= (byte)0xbf){   
                    nState = 8; 
                }else{  
                    nState = -1; 
                }  
                break;  
            case 8:  
                if (chrA >= (byte)0x80 && chrA <= (byte)0xbf){   
                    nState = 9; 
                }else{  
                    nState = -1; 
                }  
                break;  
            case 9:  
                if (chrA >= (byte)0x80 && chrA <= (byte)0xbf){   
                    nState = 0; 
                }else{  
                    nState = -1; 
                }  
                break;  
            default:  
                break;  
            }  
            if (nState == -1){ 
                return false; 
            }         
        }      
        
        // Zero padding bytes are accepted in state 0, so a zero-padded SSID buffer can still pass.
        return true;  
    }  
    
}
