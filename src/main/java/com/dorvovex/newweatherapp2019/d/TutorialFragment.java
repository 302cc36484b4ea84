/*
 * Shows one of three tutorial pages, picked by a position passed through the fragment arguments,
 * together with a native ad. newInstance stores the position, and onCreate reads it back.
 * onCreateView fills the image, text and slider for that position and keeps the ad frame.
 * onViewCreated then fetches the tutorial native spec and hands the frame and spec to
 * NativeAdBinder.
 */
package com.dorvovex.newweatherapp2019.d;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.b.AdProvider;
import com.dorvovex.newweatherapp2019.b.NativeAdBinder;
import tech.cytetec.ad_facade.model.AdSpec;

public class TutorialFragment extends Fragment {

    private int position;
    private FrameLayout adLayout;

    public TutorialFragment() {
    }

    public static TutorialFragment newInstance(int position) {
        TutorialFragment tutorialFragment = new TutorialFragment();
        Bundle bundle = new Bundle();
        // Keeping the position in the arguments Bundle lets it survive the system recreating the
        // fragment.
        bundle.putInt("tutorial_pos", position);
        tutorialFragment.setArguments(bundle);
        return tutorialFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, position stays 0, so the first page is shown.
            position = getArguments().getInt("tutorial_pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ImageView tutorialImageView = view.findViewById(R.id.tfImage);
        TextView tutorialTextView = view.findViewById(R.id.tfText);
        ImageView tutorialSliderView = view.findViewById(R.id.tfSlider);

        // adLayout must be set here because onViewCreated, which runs after this method, uses it.
        adLayout = view.findViewById(R.id.nativeAdsFrameLayout);
        // Positions outside 0 to 2 match no case and leave the views as the layout inflated them.
        switch (position){
            case 0:
                tutorialImageView.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_1));
                tutorialTextView.setText(getResources().getString(R.string.tutorial_1_text));
                tutorialSliderView.setImageResource(R.drawable.tut_1_slider);
                break;
            case 1:
                tutorialImageView.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_2));
                tutorialTextView.setText(getResources().getString(R.string.tutorial_2_text));
                tutorialSliderView.setImageResource(R.drawable.tut_2_slider);
                break;
            case 2:
                tutorialImageView.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_3));
                tutorialTextView.setText(getResources().getString(R.string.tutorial_3_text));
                tutorialSliderView.setImageResource(R.drawable.tut_3_slider);
                break;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both are checked because the spec lookup needs a context and the binder takes the
        // activity, and a detached fragment returns null for them.
        if (getContext() != null && getActivity()!= null) {
            AdSpec config = AdProvider.getTutorialNativeAd(getContext());
            NativeAdBinder.showBanner(adLayout, getContext(), getActivity(), config, NativeAdBinder.AdStyle.NORMAL);
        }
    }
}
