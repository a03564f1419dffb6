/*
 * Plays an internet radio stream for the station held by the shared PlayerModel, with a volume
 * bar, a favourite checkbox, a sleep timer and recording of the stream to a file. onCreate loads
 * the saved favourites, stops any earlier player and builds a new static ExoPlayer whose error
 * listener shows a dialog that closes the screen. init then binds the model, wires the controls
 * and starts PlayStation, which shows a progress dialog, registers the notification receiver,
 * creates the notification and prepares the player off the UI thread. The static exoPlayer and
 * wifiLock let the static stopPlayer serve stop(), the "StopIT" broadcast, the sleep timer and
 * onDestroy. Recording needs the write permission and a ready player, and copies the stream until
 * stopRecording closes the output file.
 */
package com.raltenix.fmradio.player;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.raltenix.fmradio.AppController;
import com.raltenix.fmradio.R;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.async.TransparentProgressDialog;
import com.raltenix.fmradio.databinding.ActivityPlayerBinding;
import com.raltenix.fmradio.notifications.AudioPlayerBroadcastReceiver;
import com.raltenix.fmradio.notifications.MyNotification;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Size of one allocator segment; with BUFFER_SEGMENT_COUNT the sample source is given 256 ×
     * 65,536 = 16,777,216 bytes (16 MiB) of buffer.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private static final String TAG = "PlayerActivity";
    public static final int REQUEST_PERMISSIONS =1;
    /**
     * Static so the static stopPlayer can release it; init replaces it with a new lock on each
     * creation, and PlayStation acquires it.
     */
    private static WifiManager.WifiLock wifiLock = null ;
    /**
     * Unit index picked in the sleep timer spinner: 0 means minutes, 1 means hours, and any other
     * value leaves the duration at 0.
     */
    int type = 0;
    ActivityPlayerBinding binding;
    private MediaCodecAudioTrackRenderer audioRenderer;

    /**
     * Static so a new instance of the screen, and the static stopPlayer, can reach the player that
     * an earlier instance started.
     */
    private static ExoPlayer exoPlayer;
    private AudioManager audio;
    private SeekBar soundProgressBar;
    private AudioPlayerBroadcastReceiver broadcastReceiver = new AudioPlayerBroadcastReceiver();
    public MyNotification noti;
    private PlayerModel playerModel;
    /**
     * Written on a worker thread by recordAudio and closed from the UI thread by stopRecording;
     * that close is what ends a running recording.
     */
    private FileOutputStream fileOutputStream;
    private String[] explanationForGallery = new String[1];
    /**
     * The single permission needed for recording; askForPermission checks index 0 only.
     */
    private String[] requestPermissionsForGallery = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * In-memory favourites, written back as Gson JSON under the key "favList" after every change
     * made through the checkbox.
     */
    private ArrayList<PlayerModel> favList;
    private Gson gson = new Gson();


    /**
     * Stops and releases the shared player and lets go of the wifi lock that playing took. The
     * fields keep their references afterwards.
     */
    public static void stopPlayer(){
        if(exoPlayer != null){
            exoPlayer.stop();
            exoPlayer.release();

        }
        if(wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved favourites are a JSON array of PlayerModel objects, each element parsed by Gson;
        // if parsing fails part way, the models read before the error stay in the list, and no
        // saved data gives an empty list.
        if(Utilities.getSaveData(getActivity(),"favList")!=null){
            favList=new ArrayList<>();
            try {
                JSONArray jsonArray=new JSONArray(Utilities.getSaveData(getActivity(),"favList"));
                for (int i=0;i<jsonArray.length();i++){

                    JSONObject obj=jsonArray.getJSONObject(i);
                    PlayerModel favModel=gson.fromJson(obj.toString(),PlayerModel.class);
                    favList.add(favModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            favList=new ArrayList<>();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_player);

        // A player that an earlier screen left playing (opened again from the notification) stops
        // first; the field only ever reaches the newest one.
        stopPlayer();
        // One renderer slot, matching the single audio renderer that PlayStation passes to
        // prepare.
        exoPlayer = ExoPlayer.Factory.newInstance(1);
        exoPlayer.addListener(new ExoPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override public void onPlayWhenReadyCommitted() {
                // Do nothing.
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error, including a station URL that cannot be loaded, ends in this
                // dialog; its button closes the activity.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Not Available")
                        .setMessage("Currently this station is not available at the time please try again later")
                        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        });

        // init must run after the player exists, because the PlayStation task it starts prepares
        // exoPlayer.
        init();
    }

    public void init(){
        // The station to play comes from the shared model, filled before this screen opens;
        // favourites match it by id, ignoring case.
        playerModel=PlayerModel.getInstance();
        binding.setPlayer(playerModel);
        binding.setView(this);

        // The loop stops on the first matching id, so the checkbox ends checked if any favourite
        // matches; with an empty list it keeps its layout state. The change listener is attached
        // later, so this does not save anything.
        for (int i=0;i<favList.size();i++){
            PlayerModel favModel=favList.get(i);
            if(favModel.getId().equalsIgnoreCase(playerModel.getId())){
                binding.cbFav.setChecked(true);
                break;
            }else
                binding.cbFav.setChecked(false);
        }


        wifiLock = ((WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Progress is set again by setSoundLevel after the max is known, so a volume above the
        // bar's earlier max is still shown correctly.
        binding.soundProgressBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        binding.soundProgressBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Writes the current volume back unchanged; FLAG_PLAY_SOUND makes the system play its
        // volume tone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,audio.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);

        binding.soundProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs for programmatic changes too, since fromUser is not checked, so
                // setSoundLevel also writes the same volume back to the stream.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,progress,AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setSoundLevel();



        // Playback starts asynchronously; the progress dialog stays up until the player has been
        // prepared.
        new PlayStation().execute();


        binding.timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimer();
            }
        });

        binding.cbFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking appends the current model and saves the whole list; unchecking removes
                // entries whose id matches the current station and saves after each removal.
                if(isChecked) {
                    favList.add(playerModel);
                    Utilities.saveData(getActivity(),"favList",gson.toJson(favList));
                }
                else {
                    for (int i = 0; i < favList.size(); i++) {
                        PlayerModel favModel = favList.get(i);
                        if (favModel.getId().equalsIgnoreCase(playerModel.getId())) {
                            favList.remove(i);
                            Utilities.saveData(getActivity(),"favList",gson.toJson(favList));
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases the player before closing, so the stream does not keep playing after the screen is
     * gone.
     */
    public void stop(){
        stopPlayer();
        finish();
    }

    public void record(){
        // The model's recording flag decides between start and stop. When the permission is still
        // missing, askForPermission returns false and recording starts later in
        // onRequestPermissionsResult.
        if(!playerModel.getRecording()) {

            if(askForPermission()){
                playerModel.setRecording(true);
                new recordAudio().execute();
                Utilities.toast(getActivity(), getActivity().getString(R.string.recording_started));
            }
        }else{
            stopRecording();
            Utilities.toast(getActivity(), getActivity().getString(R.string.recording_stop));
        }


    }

    public AppCompatActivity getActivity(){
        return this;
    }

    public void setSoundLevel(){
        binding.soundProgressBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    }

    /**
     * Runs the blocking stream copy off the UI thread; the result is always null.
     */
    class recordAudio extends AsyncTask<String,String,Boolean>{

        @Override
        protected Boolean doInBackground(String... params) {


            recordAudio(playerModel.getUrl());
            return null;
        }
    }

    /**
     * Closing the stream makes the next write in recordAudio's copy loop throw, which is caught
     * there and ends the recording.
     */
    public void stopRecording(){
        playerModel.setRecording(false);

        if(fileOutputStream!=null){
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recording is stopped before the player is released, then the receivers and the
        // notification created in PlayStation are cleaned up.
        stopRecording();
        stopPlayer();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stopReceiver);
        noti.notificationCancel();

        if(broadcastReceiver != null){
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which is caught and printed here.
                getActivity().unregisterReceiver(broadcastReceiver);
            }catch (IllegalArgumentException ex){
                ex.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The local "StopIT" broadcast is received while resumed; the receiver is unregistered in
        // onDestroy.
        IntentFilter stopFilter=new IntentFilter("StopIT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stopReceiver,stopFilter);
    }

    public void showNotification(String station){
        noti = new MyNotification(getActivity(), "FM Radio",station);
    }

    /**
     * Stops playback and cancels the notification but leaves the activity open; any exception,
     * such as noti not yet set, is printed.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                stopPlayer();
                noti.notificationCancel();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    //Sleep time
    public void setTimer() {

        // The dialog asks for a number and a unit; the unit goes to the type field through the
        // spinner listener.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sleep_timer_dialog);

        dialog.show();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.type));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner = (Spinner) dialog.findViewById(R.id.type);
        spinner.setAdapter(spinnerArrayAdapter);

        final EditText durationInput=(EditText)dialog.findViewById(R.id.duration);


              spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                  @Override
                  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                      type=position;
                  }

                  @Override
                  public void onNothingSelected(AdapterView<?> adapterView) {

                  }
              });



        dialog.findViewById(R.id.btnTimerSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text must parse as an int. For example "30" with minutes gives 30 × 60,000 =
                // 1,800,000 ms, and "2" with hours gives 2 × 3,600,000 = 7,200,000 ms.
                if(durationInput.getText().toString().trim().length()>0) {

                    long duration=0;

                    if(type==0){
                        duration=TimeUnit.MINUTES.toMillis(Integer.parseInt(durationInput.getText().toString()));
                    }else if(type==1){
                        duration=TimeUnit.HOURS.toMillis(Integer.parseInt(durationInput.getText().toString()));
                    }

                    // run is called directly rather than scheduled on a Timer; the delay is
                    // applied by the task's Handler.
                    new FMRadioTimerTask(duration).run();
                    dialog.dismiss();

                    // Label for the analytics event and the toast, for example "30 Minutes"; it
                    // stays empty for an unit index other than 0 or 1.
                    String recordType="";
                    if(type==0){
                        recordType=durationInput.getText().toString()+" Minutes";
                    }else if(type==1){
                        recordType=durationInput.getText().toString()+" Hours";
                    }

                    AppController.getTracker().send(new HitBuilders.EventBuilder().setCategory("Timer").setLabel("Sleep timer").setAction("Timer set for "+recordType).build());

                    Utilities.toast(getActivity(), "Timer is set for " + recordType);
                }else{
                    durationInput.setError(getString(R.string.field_is_required));
                }

            }
        });

    }

    /**
     * The Handler is created when the task is constructed in the click handler on the UI thread,
     * so the delayed action runs on the main thread after delay ms and stops playback, cancels the
     * notification and closes the screen. The started thread only posts that action.
     */
    class FMRadioTimerTask extends TimerTask {

        private Handler mHandler = new Handler();
        long delay;

        public FMRadioTimerTask(long delay){
            this.delay=delay;
        }

        @Override
        public void run() {

            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopPlayer();
                            noti.notificationCancel();
                            finish();
                        }
                    }, delay);



                }

            });

            t.start();

        }
    }



    //Play radio
    class PlayStation extends AsyncTask<String,String,Boolean> {


        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it, which happens
            // whether preparation succeeded or failed.
            dialog=new TransparentProgressDialog(getActivity());
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progressdialog);
            dialog.show();



            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            intentFilter.addAction("com.raltenix.fmradio.ACTION_PLAY");
            intentFilter.addAction("com.raltenix.fmradio.ACTION_STOP");

            // Receives the ACTION_PLAY and ACTION_STOP intents until onDestroy.
            getActivity().registerReceiver(broadcastReceiver, intentFilter);

            // The notification is created here, before playback starts; onDestroy, stopReceiver
            // and the sleep timer all cancel it through noti.
            showNotification(playerModel.getName());

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try
            {
            // The wifi lock is taken before any network access so the connection stays up while
            // the screen is off.
            wifiLock.acquire();
            Uri radioUri = Uri.parse(playerModel.getUrl());
            Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
            String userAgent = Util.getUserAgent(getActivity(), "ExoPlayerDemo");
            DataSource dataSource = new DefaultUriDataSource(getActivity(), null, userAgent);
            // The buffer target passed here is 256 × 64 KiB = 16 MiB, drawn from the allocator's
            // 64 KiB segments.
            ExtractorSampleSource sampleSource = new ExtractorSampleSource(radioUri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, new Extractor[0]);



            audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);
            // prepare starts loading; setPlayWhenReady(true) then lets playback begin once enough
            // data is buffered.
            exoPlayer.prepare(audioRenderer);
            exoPlayer.setPlayWhenReady(true);
            }catch (Exception e){
                // Any exception during setup is reported as a "Station Failed" analytics event
                // carrying the station name and URL; the progress dialog is still dismissed.
                AppController.getTracker().send(new HitBuilders.EventBuilder().setCategory("Station Failed").setLabel(playerModel.getName()).setAction(playerModel.getUrl()).build());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dialog.dismiss();
        }
    }

    public void recordAudio(String url){

        // Records only while the player is in STATE_READY; otherwise no file is created and the
        // recording flag is cleared, as it is when the stream or the file cannot be opened.
        if (exoPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
                try {
                    int nextByte;
                    // The URL is opened separately from the player, so the recording is a second
                    // download of the same stream.
                    URL streamUrl = new URL(url);
                    File folder = new File(Environment.getExternalStorageDirectory()
                            + File.separator +getActivity().getResources().getString(R.string.fm_radio));

                    if (!folder.exists()) {
                        folder.mkdir();
                    }


                    InputStream inputStream = streamUrl.openStream();
                    // Each recording gets its own name from the current time in milliseconds,
                    // inside the folder created above, with an .mp3 extension whatever the
                    // stream's format.
                    File file = new File(Environment.getExternalStorageDirectory()
                            + File.separator + getActivity().getResources().getString(R.string.fm_radio) + File.separator + "Recording-"+System.currentTimeMillis()+".mp3");
                    fileOutputStream = new FileOutputStream(file);
                    try {
                        // Copies one byte at a time until the stream ends or a write fails after
                        // stopRecording closes the file; finally closes both streams either way.
                        while ((nextByte = inputStream.read()) != -1) {
                            fileOutputStream.write(nextByte);
                        }
                    } finally {
                        inputStream.close();
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    playerModel.setRecording(false);
                }
            } else
                playerModel.setRecording(false);
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the request
     * and returns false, leaving the start to onRequestPermissionsResult.
     */
    public boolean askForPermission() {
        boolean permissionGranted = false;

        if (!Utilities.hasPermission(getActivity(), requestPermissionsForGallery[0])) {
            Utilities.requestPermissions(getActivity(), REQUEST_PERMISSIONS, requestPermissionsForGallery, explanationForGallery);
        } else {
            permissionGranted = true;
        }

        return permissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:

                if (grantResults.length > 0) {

                    for(int i=0;i<grantResults.length;i++) {

                        // Only the last result can start recording; with the one permission
                        // requested here, that is the single result, so a grant starts the same
                        // recording that record would have started.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED && i == grantResults.length - 1) {
                            playerModel.setRecording(true);
                             new recordAudio().execute();
                            Utilities.toast(getActivity(), getActivity().getString(R.string.recording_started));
                        }
                    }
                }
                break;

        }
    }

}
