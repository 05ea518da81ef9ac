/*
 * Runs a lucky-wheel screen: it shows a bonus's stored details, then spins five wheel images and
 * collapses a sun image when the sun is tapped, and finally shows a win panel, a lose panel or an
 * error. The spin and its outcome arrive on separate paths. driveWheel sets animEnded when the
 * first wheel's animation ends, while the gift or error comes from the fragment's arguments, a
 * LOAD_FORTUNE event or a network-error event. tryToStopWheel is called from each path and shows a
 * result only once both are present. Claiming a win requests a transaction, and the screen
 * navigates to bonus details when that event returns.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.beans.BonusDetails;
import com.allator.beans.BonusTransaction;
import com.allator.beans.Gift;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.NetworkErrorEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.BonusAppmallDialog;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyFragment extends BaseFragment {
    @BindView(R.id.layoutTitle) LinearLayout layoutTitle;
    @BindView(R.id.imageViewSun) ImageView imageViewSun;
    @BindView(R.id.textViewInfo) TextView textViewInfo;
    @BindView(R.id.textViewTitle) TextView textViewTitle;
    @BindView(R.id.textViewPrice) TextView textViewPrice;
    @BindView(R.id.textViewPlaceTitle) TextView textViewPlaceTitle;
    @BindView(R.id.textViewDate) TextView textViewDate;
    @BindView(R.id.tvRotate) TextView tvRotate;
    @BindView(R.id.imageViewGift) ImageView imageViewGift;
    @BindView(R.id.imageViewRepeat) ImageView imageViewRepeat;
    @BindView(R.id.layoutSuccess) View layoutSuccess;
    @BindView(R.id.layoutFail) View layoutFail;
    @BindView(R.id.rootLayout) View rootLayout;
    @BindView(R.id.imageViewBg) ImageView imageViewBg;
    @BindView(R.id.textViewWait) TextView textViewWait;
    @BindView(R.id.textViewSuccess) TextView textViewSuccess;
    /**
     * Looked up again in onBack before each use, and in onCreateView for the transaction
     * navigation.
     */
    private NavController navController;
    private Unbinder unbinder;
    private BaseActivity parentActivity;

    /**
     * Matched to imageViewWheels by index, as rotations is; all three must keep five entries in the
     * same order, or the loops go out of range.
     */
    int[] luckyIds = new int[]{R.drawable.lucky_1, R.drawable.lucky_2, R.drawable.lucky_3, R.drawable.lucky_4, R.drawable.lucky_5};
    int[] rotations = new int[]{R.anim.rotation1,R.anim.rotation2,R.anim.rotation3,R.anim.rotation4,R.anim.rotation5};
    @BindViews({R.id.imageViewWheel_1, R.id.imageViewWheel_2, R.id.imageViewWheel_3,
    R.id.imageViewWheel_4, R.id.imageViewWheel_5}) ImageView[] imageViewWheels;

    /**
     * Reset to false by each driveWheel and set true only when the first wheel's animation ends;
     * tryToStopWheel reads it.
     */
    private volatile boolean animEnded;
    /**
     * Together with error, this is the spin outcome. When both are null, no outcome has arrived
     * yet; tryToStopWheel then shows progress instead of a result.
     */
    private Gift gift;
    private String error;
    private int bonusId;
    private BonusDetails bonusDetails;
    private BonusTransaction transaction;
    /**
     * Read from the pay_bonus argument, false when absent; startRotate uses it to choose whether a
     * spin must first be paid for through the dialog.
     */
    private boolean payBonuses = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_lucky_wheel,container,false);
        unbinder = ButterKnife.bind(this,view);
        // The hosting activity must be a BaseActivity, or this cast throws.
        parentActivity = (BaseActivity) getLifecycleActivity();
        // Arguments must be set. Missing keys leave gift and error null and bonusId 0, so a gift
        // passed in here is shown as soon as an unpaid spin ends, with no request made.
        gift = getArguments().getParcelable("gift");
        error = getArguments().getString("error");
        bonusId = getArguments().getInt("bonus_id");
        payBonuses = getArguments().getBoolean("pay_bonus",false);
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
        // Animates the layout changes made in the next frames, such as the texts fillUI posts.
        TransitionManager.beginDelayedTransition((ViewGroup) rootLayout);
        GlideApp.with(this).load(R.drawable.lucky_sun).into(imageViewSun);

        int index =0;
        // Wheel k gets luckyIds[k], so the loop needs exactly as many drawables as bound wheels.
        for (ImageView imageView : imageViewWheels) {
            GlideApp.with(this).load(luckyIds[index]).into(imageView);
            index++;
        }
        imageViewGift.setVisibility(View.GONE);
        GlideApp.with(this).load(R.drawable.lucky_bg).into(imageViewBg);
        // When no stored details exist for bonusId, the title, price, date and info texts keep
        // their layout values.
        bonusDetails = DaoUtils.readBonusDetails(bonusId);
        if (bonusDetails!=null){
            fillUI(bonusDetails);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

    }

    @OnClick(R.id.imageViewSun)
    public void startRotate(){
        if (payBonuses)
            performPay();
        else
            driveWheel();
    }

    /**
     * Needs bonusDetails from onCreateView for the price. OK requests the lucky bonus and starts
     * the spin straight away, so the wheels turn while the answer (LOAD_FORTUNE) is pending.
     * Cancel only closes the dialog, and no spin starts.
     */
    private void performPay() {
        BonusAppmallDialog dialog = new BonusAppmallDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("price",bonusDetails.getPrice());
        bundle.putString("caption",getString(R.string.do_pay));
        bundle.putString("description",getString(R.string.pay_info));
        bundle.putString("okTitle",getString(R.string.activate_compliment));
        bundle.putString("cancelTitle",getString(R.string.cancel));
        dialog.setArguments(bundle);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loaders.loadLuckyBonus();
                driveWheel();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(),"1");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent){
        switch (baseEvent.getType()){
            // The gift or the error is kept and shown by tryToStopWheel once the spin has ended.
            // No result panel is shown for an error.
            case LOAD_FORTUNE:{
                gift = baseEvent.getBundle().getParcelable("gift");
                error = baseEvent.getBundle().getString("error");
                tryToStopWheel();
                break;
            }
            case LOAD_BONUS_TRANSACTION:{
                if (baseEvent.getBundle()!=null){
                    // Set before navigating, so that BonusDetailsFragment can tell it was opened
                    // from this screen.
                    BonusDetailsFragment.FROM_LUCKY = true;
                    navController.navigate(R.id.bonusDetailsFragment,baseEvent.getBundle());
                }
                break;
            }
        }
        // Runs for every event type, handled or not, so progress shown by tryToStopWheel is
        // cleared by whichever event arrives next.
        parentActivity.hideProgress();
    }

    /**
     * A request that got no usable answer (no connection, 401, 502) sends no LOAD_FORTUNE. The
     * activity shows its message, and the empty error lets the spin end without a second one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(NetworkErrorEvent event) {
        if (error == null) error = "";
        tryToStopWheel();
    }

    private void fillUI(BonusDetails data) {
        // Posted to mHandler; onDestroyView drops the post if the view goes away first.
        mHandler.post(()-> {
            textViewTitle.setText(data.getTitle());
            textViewPrice.setText(""+data.getPrice());
            textViewPlaceTitle.setText(data.getPlaceTitle());
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            // The date line is set only when a start date exists. A missing end date leaves the
            // text as the start date followed by " - " and nothing.
            if (data.getPeriodFrom() !=null){
                String from = formatter.format(data.getPeriodFrom());
                String to = data.getPeriodTo()!=null?formatter.format(data.getPeriodTo()):"";
                textViewDate.setText(String.format("%s - %s", from, to));
            }
            // The HTML is rendered first, and plain URLs, emails and phone numbers are then made
            // clickable too.
            textViewInfo.setText(Html.fromHtml(data.getText()));
            textViewInfo.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(textViewInfo, Linkify.ALL);
        });

    }

    /**
     * Only reached from tryToStopWheel after gift was checked non-null, since the title is read
     * from it.
     */
    private void showSuccess(){
        layoutTitle.setVisibility(View.GONE);
        textViewWait.setVisibility(View.GONE);
        imageViewSun.setVisibility(View.GONE);
        textViewInfo.setVisibility(View.GONE);
        tvRotate.setVisibility(View.GONE);
        imageViewGift.setVisibility(View.VISIBLE);
        layoutSuccess.setVisibility(View.VISIBLE);
        textViewSuccess.setText(String.format(getString(R.string.lucky_success_text), gift.getTitle()));
    }

    /**
     * Chosen for a gift whose id is 0. Unlike showSuccess, it sets no text.
     */
    private void showFail(){
        layoutTitle.setVisibility(View.GONE);
        imageViewSun.setVisibility(View.GONE);
        textViewWait.setVisibility(View.GONE);
        textViewInfo.setVisibility(View.GONE);
        tvRotate.setVisibility(View.GONE);
        imageViewRepeat.setVisibility(View.VISIBLE);
        layoutFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Pending posts from fillUI and tryToStopWheel are removed before unbinding; otherwise
        // they would run against view fields that unbind has set to null.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        super.onDestroyView();
    }


    @OnClick({R.id.imageViewBack,R.id.textViewBack})
    public void onBack(){
        navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
        navController.popBackStack();
    }

    @OnClick(R.id.textViewGet)
    public void getGift(){
        // The answer comes back as LOAD_BONUS_TRANSACTION, which onEvent turns into navigation to
        // the bonus details.
        Loaders.loadTransactionBonus(gift.getTransactionId());
    }

    private void driveWheel(){
        textViewInfo.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.GONE);
        tvRotate.setVisibility(View.GONE);
        // Cleared so that a result waits for this spin's end, not an earlier one.
        animEnded = false;
        textViewWait.setVisibility(View.VISIBLE);
        int index = 0;
        for (ImageView imageView : imageViewWheels) {
            // Wheel k gets rotations[k], so each wheel can turn in its own way.
            Animation animationWheel = AnimationUtils.loadAnimation(getContext(), rotations[index]);
            animationWheel.setInterpolator(new AccelerateDecelerateInterpolator());
            imageView.setAnimation(animationWheel);
            index++;
        }
        // Only the first wheel gets a listener, so its animation's end stands for the whole spin's
        // end.
        imageViewWheels[0].getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animEnded = true;
                tryToStopWheel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation animationSun = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        animationSun.setInterpolator(new AccelerateDecelerateInterpolator());
        imageViewSun.setAnimation(animationSun);
        // All animations are created and attached first, then started together.
        for (ImageView imageView : imageViewWheels) {
            imageView.getAnimation().start();
        }
        animationSun.start();
    }

    /**
     * Called both when the animation ends and when the outcome (or a failed request) arrives;
     * whichever comes second shows the result. Posting keeps it on the main thread.
     */
    private void tryToStopWheel() {
        mHandler.post(()->{
            if (animEnded){
                if (gift!=null){
                    TransitionManager.beginDelayedTransition((ViewGroup)rootLayout);
                    // An id of 0 means no prize, so the lose panel is shown; any other id shows
                    // the win panel.
                    if (gift.getId()==0)
                        showFail();
                    else
                        showSuccess();
                }else{
                    // A non-empty error is shown by the activity; an empty one, set by
                    // onNetworkError, only hides the waiting text. With neither gift nor error,
                    // progress stays until onEvent hides it.
                    if (error!=null){
                        if (error.length() > 0) parentActivity.showError(error,true);
                        textViewWait.setVisibility(View.GONE);
                    }else {
                        parentActivity.showProgress();
                    }
                }
            }
        });

    }
}
