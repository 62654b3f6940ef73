package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import app.model.AdSpec;
import app.model.ElementPosition;

/**
 * Plays the spec's audio track. The player stays null when there is no source, audio is disabled,
 * or the layout has any video; play() then returns early because audioPath is null.
 */
public class AudioPlayer {
  public MediaPlayer player;
  public boolean playing = false;
  public String audioPath;

  public AudioPlayer(Context context, final AdSpec spec) {
    if (spec.audioSource.isEmpty()) {
      return;
    }

    if (spec.audioDisabled) {
      return;
    }

    if (hasVideo(spec.root)) {
      return;
    }

    audioPath = ViewUtils.resolveMediaPath(context, spec.audioSource);
    player = new MediaPlayer();
    if (spec.audioLooping) {
      player.setLooping(true);
    }
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer player) {
        stop();
      }
    });
  }

  /**
   * Unlike AdDialog.hasVideo, any VIDEO node counts here, exclusive or not.
   */
  public final Boolean hasVideo(final ElementPosition rootNode) {
    if (rootNode == null) {
      return false;
    }
    if (rootNode.type.equals("VIDEO")) {
     return true;
    } 
  
    for (ElementPosition node : rootNode.children) {
      if (hasVideo(node)) {
        return true;
      }
    }
    return false;
  }

  public void play() {
    if ((audioPath == null) || (audioPath.isEmpty())) {
      return;
    }
    if (playing) {
      return;
    }
    // stop() resets the player to idle, so the data source must be set and prepared again on every
    // play. On IOException, playing stays false.
    try {
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setDataSource(audioPath);
      player.prepare();
      player.start();
      playing = true;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void stop() {
    if (playing) {
      player.stop();
      player.reset();
      playing = false;
    }
  }
}
