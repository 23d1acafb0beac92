// Stands in for Vitamio's MediaController: a plain control bar with a play/pause button, built
// in code and laid over its VideoView (added to the VideoView's parent when first shown).
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MediaController extends FrameLayout {
    private final VideoView videoView;
    private final ImageButton pauseButton;
    private onPauseListener pauseListener;

    public interface onPauseListener {
        void onPlay();

        void onPause();
    }

    public MediaController(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        pauseButton = new ImageButton(context);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaController.this.videoView.isPlaying()) {
                    MediaController.this.videoView.pause();
                    if (pauseListener != null)
                        pauseListener.onPause();
                } else {
                    MediaController.this.videoView.start();
                    if (pauseListener != null)
                        pauseListener.onPlay();
                }
                updatePausePlay();
            }
        });
        addView(pauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
    }

    public void setOnPauseListener(onPauseListener listener) {
        this.pauseListener = listener;
    }

    /**
     * Unlike Vitamio's controller, which hides itself again after a timeout, this bar stays
     * visible until hide() is called or the video is touched.
     */
    public void show() {
        if (getParent() == null) {
            ((ViewGroup) videoView.getParent()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updatePausePlay();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    private void updatePausePlay() {
        pauseButton.setImageResource(videoView.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
