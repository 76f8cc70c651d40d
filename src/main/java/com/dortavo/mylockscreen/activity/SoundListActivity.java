/*
 * Lists the names in the soundlist string array, marks the selected row with a check image, stores
 * a tapped row as the ring id in SettingsPrefs and previews the sound. Row and ring id differ by
 * one: row 0 stores -1 and only stops playback, while row n stores n-1 and plays
 * Utility.ringId[n-1]. The adapter and the activity share positionChecked, which drives the check
 * mark, and mPlayer, which the tap handler replaces and the lifecycle stops in onPause and
 * releases in onDestroy.
 */
package com.dortavo.mylockscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.Log;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SoundListActivity extends Activity{

    ListView lvSound;
    MediaPlayer mPlayer;
    TextView tvHeader;
    /**
     * List row shown as selected; it is always the stored ring id plus one.
     */
    int positionChecked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soundlist);
        loadAd();
        bindView();
        init();
        addListener();
    }

    private void bindView() {
        lvSound = (ListView)findViewById(R.id.lsSoundList);
        tvHeader = (TextView)findViewById(R.id.tvHeader);
    }

    private void init() {
        tvHeader.setText(getString(R.string.sound_list_heading));
        Utility.setHeaderFont(this,R.id.tvHeader);
        applyFontOnTextView(tvHeader);
        // List row 0 means "no sound", so rows are ring ids shifted by one
        positionChecked  = SettingsPrefs.getRingId(this);
        // For example, a stored ring id of 2 checks row 3, and a stored -1 checks row 0.
        positionChecked++;

        Log.i("LOCK","init sound position " + positionChecked);
        String[] list = getResources().getStringArray(R.array.soundlist);

        lvSound.setAdapter(new SoundListAdapter(this, list));

    }

    private void addListener() {

    }

    /**
     * Loads a banner and shows an interstitial as soon as it loads, the same way Settings does;
     * load failures are ignored.
     */
    public void loadAd() {
        AdView ad = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int error) {
            }
        });
    }

    private void applyFontOnTextView(TextView tv) {
        Utility.setFont(this,tv);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback only; the player object is kept so that onDestroy can release it.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    private class SoundListAdapter extends BaseAdapter {
        Context mContext;
        String[] mList;

        public SoundListAdapter(Context context, String[] list) {
            mContext = context;
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows read their names from mList by position, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View localView = convertView;
            ViewHolder holder;
            // A view is inflated only when none is recycled; the holder stored in its tag saves
            // the findViewById lookups on reuse.
            if(localView == null) {
                localView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sound_list_row, null);

                holder = new ViewHolder();
                holder.imgCheck = (ImageView) localView.findViewById(R.id.imgCheck);
                holder.tvSoundName = (TextView) localView.findViewById(R.id.tvSoundName);
                localView.setTag(holder);
            }
            else {
                holder = (ViewHolder) localView.getTag();
            }

            applyFontOnTextView(holder.tvSoundName);
            holder.tvSoundName.setText(mList[position]);

            // The image is set on every bind, because a recycled row may still show another row's
            // check mark; resource 0 clears it.
            holder.imgCheck.setVisibility(View.VISIBLE);
            if(positionChecked == position) {
                holder.imgCheck.setImageResource(R.drawable.selected_sign);
            }else {
                holder.imgCheck.setImageResource(0);
            }

            // The listener is set again on each bind so that the captured position matches the row
            // now shown.
            localView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionChecked = position;

                    // Rebinding the rows moves the check mark to the tapped row.
                    SoundListAdapter.this.notifyDataSetInvalidated();
                    // For example, a tap on row 3 saves ring id 2 and plays Utility.ringId[2],
                    // while a tap on row 0 saves -1.
                    int tmpPos = positionChecked - 1;
                    SettingsPrefs.setRingId(SoundListActivity.this, tmpPos);
                    Log.i("LOCK","sound position " + tmpPos);

                    if(position != 0) {
                        if (mPlayer != null) {
                            mPlayer.release();
                        }
                        // A fresh player is created for each tap; the previous one is released.
                        mPlayer = MediaPlayer.create(SoundListActivity.this, Utility.ringId[tmpPos]);
                        mPlayer.start();
                    } else {
                        // Choosing row 0 stops any playing preview without releasing the player.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                    }

                }
            });

            return localView;
        }
    }

    /**
     * Caches a row's check image and name label in the view's tag.
     */
    static class ViewHolder {
        ImageView imgCheck;
        TextView tvSoundName;
    }
}
