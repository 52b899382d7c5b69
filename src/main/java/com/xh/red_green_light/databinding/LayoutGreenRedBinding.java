/*
 * Gives typed access to the layout_green_red layout: a FrameLayout root holding a wave scroll view
 * and container, two wave views, and five text views. The inflate overloads funnel into bind,
 * which resolves the nine children by id in a fixed order. The first child that cannot be found
 * stops the lookup, and bind throws with that child's resource name. RedGreenWaveController
 * inflates this same layout itself and finds these views with findViewById rather than through
 * this class. So an id renamed in the layout must be changed in both places.
 */
package com.xh.red_green_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xh.red_green_light.R;
import com.xh.red_green_light.tea.widget.WaveContainer;
import com.xh.red_green_light.tea.widget.WaveScrollView;
import com.xh.red_green_light.tea.widget.WaveView;

public final class LayoutGreenRedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCountTimer;

  @NonNull
  public final TextView tvGreen;

  @NonNull
  public final TextView tvRed;

  @NonNull
  public final TextView tvStuCount;

  @NonNull
  public final TextView tvWaveTop;

  @NonNull
  public final WaveContainer waveContainer;

  @NonNull
  public final WaveScrollView waveScrollView;

  @NonNull
  public final WaveView waveViewGreen;

  @NonNull
  public final WaveView waveViewRed;

  private LayoutGreenRedBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCountTimer,
      @NonNull TextView tvGreen, @NonNull TextView tvRed, @NonNull TextView tvStuCount,
      @NonNull TextView tvWaveTop, @NonNull WaveContainer waveContainer,
      @NonNull WaveScrollView waveScrollView, @NonNull WaveView waveViewGreen,
      @NonNull WaveView waveViewRed) {
    this.rootView = rootView;
    this.tvCountTimer = tvCountTimer;
    this.tvGreen = tvGreen;
    this.tvRed = tvRed;
    this.tvStuCount = tvStuCount;
    this.tvWaveTop = tvWaveTop;
    this.waveContainer = waveContainer;
    this.waveScrollView = waveScrollView;
    this.waveViewGreen = waveViewGreen;
    this.waveViewRed = waveViewRed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGreenRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGreenRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_green_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGreenRedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming exactly the
    // view that was missing. For example, if tv_red is absent, the message reports tv_red even
    // though tv_count_timer and tv_green were found.
    missingId: {
      id = R.id.tv_count_timer;
      TextView tvCountTimer = rootView.findViewById(id);
      if (tvCountTimer == null) {
        break missingId;
      }

      id = R.id.tv_green;
      TextView tvGreen = rootView.findViewById(id);
      if (tvGreen == null) {
        break missingId;
      }

      id = R.id.tv_red;
      TextView tvRed = rootView.findViewById(id);
      if (tvRed == null) {
        break missingId;
      }

      id = R.id.tv_stu_count;
      TextView tvStuCount = rootView.findViewById(id);
      if (tvStuCount == null) {
        break missingId;
      }

      id = R.id.tv_wave_top;
      TextView tvWaveTop = rootView.findViewById(id);
      if (tvWaveTop == null) {
        break missingId;
      }

      id = R.id.wave_container;
      WaveContainer waveContainer = rootView.findViewById(id);
      if (waveContainer == null) {
        break missingId;
      }

      id = R.id.wave_scroll_view;
      WaveScrollView waveScrollView = rootView.findViewById(id);
      if (waveScrollView == null) {
        break missingId;
      }

      id = R.id.wave_view_green;
      WaveView waveViewGreen = rootView.findViewById(id);
      if (waveViewGreen == null) {
        break missingId;
      }

      id = R.id.wave_view_red;
      WaveView waveViewRed = rootView.findViewById(id);
      if (waveViewRed == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to FrameLayout, matching
      // the layout's root element.
      return new LayoutGreenRedBinding((FrameLayout) rootView, tvCountTimer, tvGreen, tvRed,
          tvStuCount, tvWaveTop, waveContainer, waveScrollView, waveViewGreen, waveViewRed);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
