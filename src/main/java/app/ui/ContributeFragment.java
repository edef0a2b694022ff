/*
 * Shows a contribution screen with a contribute button, a rate button, an animated star bar that
 * opens a rating URL when touched, and a price label that starts a test purchase on long click.
 * The billing manager field is shared with the listener classes, which read it when the user acts.
 * The labels take the price from the manager's product details and switch to alternate text once a
 * contribution is recorded; they are set once while the view is built and again on every resume.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;
import com.velterix.mousing.BillingManager;
import com.velterix.mousing.R;

/**
 * Solicit a contribution from the user.
 */
public class ContributeFragment extends Fragment {

    /**
     * Assigned from outside the fragment and cleared in onDestroy. While it is null, the buttons do
     * nothing and the labels keep their layout text.
     */
    public BillingManager billing;
    public static final int defaultValue = 0;

    public ContributeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contribute_fragment, container, false);

        Button contributeButton = (Button) view.findViewById(R.id.contribute_button);
        final ContributeClickListener contributeListener = new ContributeClickListener(this);
        contributeButton.setOnClickListener(contributeListener);

        Button ratingButton = (Button) view.findViewById(R.id.contribute_rating_button);

        final View.OnClickListener rateNowClickListener = new RateNowClickListener(this);
        ratingButton.setOnClickListener(rateNowClickListener);

        RatingBar star = (RatingBar) view.findViewById(R.id.contribute_star);

        star.setEnabled(true);
        star.setClickable(true);
        // A 0.1 step lets the animation show fractional ratings between 4 and 5 stars instead of
        // snapping to whole stars.
        star.setStepSize(0.1f);
        star.setRating(5.f);

        final RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged (RatingBar ratingBar,
                                         float rating,
                                         boolean fromUser) {
                // The animation below also changes the rating, but it reports fromUser as false,
                // so only a touch by the user opens the rating page.
                if(fromUser) {
                    final String url = getActivity().getResources().getString(R.string.contribute_rating_url);
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ContributeFragment.this.startActivity(rateIntent);
                }
            }
        };

        star.setOnRatingBarChangeListener(ratingChangeListener);

        // Swings the rating from 4 to 5 and back, taking 2 seconds each way and repeating with no
        // end.
        ObjectAnimator ratingAnimation = ObjectAnimator.ofFloat(star, "rating", 4.0f, 5.0f);
        ratingAnimation.setDuration(2000);
        ratingAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        ratingAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        ratingAnimation.start();

        final TextView contributePrice = (TextView) view.findViewById(R.id.contribute_price);
        // Long clicks on the price label take the test purchase path in
        // PurchaseTestLongClickListener.
        contributePrice.setLongClickable(true);
        final PurchaseTestLongClickListener testListener = new PurchaseTestLongClickListener(this);
        contributePrice.setOnLongClickListener(testListener);

        // Use different text if purchased
        final TextView contributeContent = (TextView) view.findViewById(R.id.contribute_content);
        BillingManager billing = this.billing;
        // Checked here at build time as well, since onResume's refresh runs only later; while
        // billing is still null the layout text stays.
        if(billing != null && billing.contributed) {
            String alternateText = getActivity().getResources().getString(R.string.contribute_text_alternate);
            if (alternateText != null) {
                contributeContent.setText(alternateText);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Dropping the reference means that listeners firing after destroy find null and do
        // nothing.
        if(this.billing != null) {
            this.billing = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        refreshLabels();

        super.onResume();
    }

    /**
     * Reapplies the price and content text from the current billing state, and returns quietly
     * before a view exists. The price changes only when the product details carry one, so the
     * layout's text stays until they load. The content text is switched one way only and never put
     * back.
     */
    public void refreshLabels() {
        final View view = getView();
        if (view == null) {
            return;
        }
        final TextView contributePrice = (TextView) view.findViewById(R.id.contribute_price);
        final BillingManager billing = this.billing;
        if(null != billing) {
            String purchaseAmount = null;
            final SkuDetails details = billing.contributeSkuDetails;
            if (details != null) {
                purchaseAmount = details.getPrice();
            }
            if(null != purchaseAmount){
                contributePrice.setText(purchaseAmount);
            }
        }

        // Use different text if purchased
        final TextView contributeContent = (TextView) view.findViewById(R.id.contribute_content);
        if(billing != null && billing.contributed) {
            String alternateText = getActivity().getResources().getString(R.string.contribute_text_alternate);
            if (alternateText != null) {
                contributeContent.setText(alternateText);
            }
        }
    }
}
