/*
 * Gives typed access to the stu_red_green_light_layout layout: a RelativeLayout root with green
 * and red AlphaImageViews, a content LinearLayout and a countdown TextView. Callers inflate
 * through either inflate overload or bind an existing view directly. bind resolves the four
 * children in declaration order and returns a holder only when every one is present. Otherwise it
 * throws a NullPointerException carrying the missing view's resource name.
 */
package com.xh.red_green_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xh.red_green_light.R;

import frame.view.alpha.AlphaImageView;

public final class StuRedGreenLightLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AlphaImageView ivGreen;

  @NonNull
  public final AlphaImageView ivRed;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCountTimer;

  private StuRedGreenLightLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AlphaImageView ivGreen, @NonNull AlphaImageView ivRed,
      @NonNull LinearLayout llContent, @NonNull TextView tvCountTimer) {
    this.rootView = rootView;
    this.ivGreen = ivGreen;
    this.ivRed = ivRed;
    this.llContent = llContent;
    this.tvCountTimer = tvCountTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StuRedGreenLightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StuRedGreenLightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachment happens only through addView when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.stu_red_green_light_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StuRedGreenLightLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order green, red, content, timer; id is overwritten before each, so after
    // a break it identifies the first absent view.
    missingId: {
      id = R.id.iv_green;
      AlphaImageView ivGreen = rootView.findViewById(id);
      if (ivGreen == null) {
        break missingId;
      }

      id = R.id.iv_red;
      AlphaImageView ivRed = rootView.findViewById(id);
      if (ivRed == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_count_timer;
      TextView tvCountTimer = rootView.findViewById(id);
      if (tvCountTimer == null) {
        break missingId;
      }

      // Construction happens only after all four lookups succeed, with the root cast to
      // RelativeLayout.
      return new StuRedGreenLightLayoutBinding((RelativeLayout) rootView, ivGreen, ivRed, llContent,
          tvCountTimer);
    }
    // The numeric id is converted to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
