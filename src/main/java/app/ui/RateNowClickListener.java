/*
 * Builds a view intent from the rating URL string resource on every click and starts it from the
 * fragment, so the system picks the app that handles the URL.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velterix.mousing.R;

/**
 * Opens the rating page, as a touch on the star does.
 */
public final class RateNowClickListener implements View.OnClickListener {
    public final ContributeFragment fragment;

    public RateNowClickListener(ContributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final String url = fragment.getActivity().getResources().getString(R.string.contribute_rating_url);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
