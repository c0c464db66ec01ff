/*
 * Parses JSON push messages that arrive over a TCP channel and dispatches them. A registered
 * handler, looked up by message type and push type, gets the first chance at each message; the
 * built-in handling for logout, kick-out, asset change, banner, image popup and reminder messages
 * runs only when no handler exists or the handler returns false. When a logout or kick arrives
 * while no activity is in the foreground, the message text is kept and a single event-bus
 * subscription waits for a Flags event whose secondary field is true. The class also keeps a list
 * of red-dot badges whose visibility follows a per-user boolean in shared preferences. It also
 * owns a FringeBanner that slides a timed notification strip into the current activity's decor
 * view.
 */
package com.fentalor.stock.badge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.AssetChangeEvent;
import com.fentalor.stock.bean.event.ReminderMessageEvent;
import com.fentalor.stock.module.information.MessageCache;
import com.fentalor.stock.module.update.view.PermissionKickActivity;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.utils.NotificationHelper;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.Flags;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MessageHandleTools {
    /**
     * The context is kept only for building badge views, and the handlers map starts empty.
     */
    public MessageHandleTools(Context context){
        this.context=context;
        helper=new NotificationHelper();
        fringeBanner=new FringeBanner();
    }
    /**
     * Keys have the form "msgType-pushType", so message type 8 with push type 4 is looked up as
     * "8-4".
     */
    private HashMap<String,MessageBadgeManager.PushHandler> handlers=new HashMap<>();
    private NotificationHelper helper;
    /**
     * Holds every badge made by addBadge or showBadge; refreshBadges and clearBadges walk this
     * list.
     */
    private ArrayList<Badge> badges=new ArrayList<>();
    private Context context;
    private FringeBanner fringeBanner;
    /**
     * Scans the list comparing target views with ==, so only the same view instance matches;
     * returns null when no badge is bound to it.
     */
    private Badge findBadge(View targetView){
        for(Badge badge:badges){
            if(badge.getTargetView()==targetView){
                return badge;
            }
        }
        return null;
    }
    /**
     * Text from the last logout or kick payload that matched the session, carried into the
     * login-out URI or the kick screen, possibly after waiting for a bus event.
     */
    private String logoutMessage;
    /**
     * At most one pending bus subscription for a deferred logout or kick; a new one disposes the
     * previous one first, so only the latest pending action can fire.
     */
    private Disposable rxSubscription;


    /**
     * The message is URI-encoded so spaces, ampersands or non-ASCII text stay one query parameter;
     * navigation uses whatever activity is current at call time.
     */
    private void gotoLogin(){
        SingleManager.getGotoNativeTools().navigate(BaseApplication.getCurrentActivity(),"fentaLor-goto://login_out?message="+Uri.encode(logoutMessage));
    }

    /**
     * Events with secondary false are ignored and the subscription stays open; the first true one
     * navigates and then disposes, so the logout runs once.
     */
    private void onLogoutEvent(Flags flags) throws Throwable{
        if(flags.secondary){
            gotoLogin();
            rxSubscription.dispose();
        }
    }
    /**
     * A bus error ends the wait without navigating.
     */
    private void onLogoutError(Throwable throwable) throws Throwable{
        rxSubscription.dispose();
    }
    /**
     * Same one-shot pattern as onLogoutEvent, but it disposes before opening the kick screen.
     */
    private void onKickEvent(Flags flags) throws Throwable{
        if(flags.secondary){
            rxSubscription.dispose();
            PermissionKickActivity.startFromApp(logoutMessage);
        }
    }

    private void onKickError(Throwable throwable) throws Throwable{
        rxSubscription.dispose();
    }
    /**
     * The whole body sits in a catch, so a malformed payload or a failing step is logged instead
     * of being thrown back to the caller; a null parse result returns early.
     */
    public void onTcpMessage(String data){
        AppLog.debug("MessageHandleTools","tcp data= "+data);
        try{
            MessageResponse.ResponseMessage message = SingleManager.getGson().fromJson(data, MessageResponse.ResponseMessage.class);
            if(message==null){
                return;
            }
            MessageBadgeManager.PushHandler handler=handlers.get(message.getMsgType()+"-"+message.getPushType());
            // A missing handler counts as unhandled, while a handler that returns true suppresses
            // all built-in behaviour below, logout included.
            boolean unhandled=handler!=null?!handler.handle(message):true;
            if(unhandled){
                if(message.getMsgType()==10){//登出：清除用户并跳转登录
                    MessageResponse.LoginOut logout= SingleManager.getGson().fromJson(message.getContent(), MessageResponse.LoginOut.class);
                    // Acts only when the logout targets the current session id; payloads for any
                    // other session are dropped, and user info is cleared before navigating.
                    if(logout!=null && TextUtils.equals(logout.sessionId,SingleManager.getUserInfo().getSessionId())){
                        SingleManager.getUserInfo().clear();
                        logoutMessage=logout.message;
                        // With no foreground activity, navigation is deferred until the next Flags
                        // event with secondary true instead of being lost.
                        if(BaseApplication.getCurrentActivity()!=null){
                            gotoLogin();
                        }
                        else{
                            if(rxSubscription!=null && !rxSubscription.isDisposed()){
                                rxSubscription.dispose();
                            }
                            rxSubscription=SingleManager.getRxBus().toObservable(Flags.class)
                                    .subscribe(((flags) -> onLogoutEvent(flags)),throwable -> onLogoutError(throwable));
                        }
                    }
                }
                else if(message.getMsgType()==15) {//踢下线
                    MessageResponse.LoginOut kickOut= SingleManager.getGson().fromJson(message.getContent(), MessageResponse.LoginOut.class);
                    // Unlike logout, this path leaves the user info untouched and only opens the
                    // kick screen.
                    if(kickOut!=null && TextUtils.equals(kickOut.sessionId,SingleManager.getUserInfo().getSessionId())){
                        logoutMessage=kickOut.message;
                        if(BaseApplication.getCurrentActivity()!=null){
                            PermissionKickActivity.startFromApp(logoutMessage);
                        }
                        else{
                            if(rxSubscription!=null && !rxSubscription.isDisposed()){
                                rxSubscription.dispose();
                            }
                            rxSubscription=SingleManager.getRxBus().toObservable(Flags.class)
                                    .subscribe(((flags) -> onKickEvent(flags)),throwable -> onKickError(throwable));
                        }
                    }
                }
                else if(message.getMsgType()==17) {//资产变动通知
                    AppLog.debug("MessageHandleTools","收到资产变动的通知="+message.getContent());
                    // The parsed payload is posted as is, even when Gson returns null for it.
                    MessageResponse.AssetChange assetChange= SingleManager.getGson().fromJson(message.getContent(), MessageResponse.AssetChange.class);
                    SingleManager.getRxBus().post(new AssetChangeEvent(assetChange));
                }
                else{
                    // Every other message type first notifies the badge manager and then picks a
                    // presentation by push type; push types other than 4, 3 and 8 stop after this
                    // notify.
                    MessageBadgeManager.getInstance().notifyChanged();
                    if(message.getPushType()==4){//顶部横幅
                        boolean inPage=false;
                        //首先检查一下，是否在行情页 或者 交易页
                        Activity eventedActivity=BaseApplication.getCurrentActivity();
                        // Without a current activity the name is empty, so the check below fails
                        // and the page counts as outside those screens.
                        String eventedClass=eventedActivity!=null?eventedActivity.getClass().getSimpleName():"";
                        // Matches simple class names ignoring case, so the package of the activity
                        // plays no part.
                        if(eventedClass.equalsIgnoreCase("StockDetailActivity") || eventedClass.equalsIgnoreCase("TradeOrderActivity") || eventedClass.equalsIgnoreCase("SmartTradeActivity")){
                            inPage=true;
                        }
                        // Type 8 banners are skipped on the three screens above, while any other
                        // message type with push type 4 gets the default banner on every screen.
                        if(message.getMsgType()==8){//资讯类横幅
                            if(!inPage){//如果不在这两个页面，就跳通知
                                fringeBanner.showNews(message.getTitle(), message.getContent(), FringeBanner.fringeNewsType, view->{
                                    MessageStrategy strategy=message.getCustomContent();
                                    if(strategy!=null){
                                        String url=strategy.getGotoNativeUrl();
                                        // The link comes from the message's custom content and is
                                        // resolved against the activity current at tap time, which
                                        // may differ from the one that showed the banner.
                                        GotoUriResolver.canHandleUrl(BaseApplication.getCurrentActivity(),url);
                                    }
                                });
                            }
                        }
                        else{
                            fringeBanner.showDefault(message.getTitle(), message.getContent(),view->{
                                MessageStrategy strategy=message.getCustomContent();
                                if(strategy!=null){
                                    String url=strategy.getGotoNativeUrl();
                                    GotoUriResolver.canHandleUrl(BaseApplication.getCurrentActivity(),url);
                                }
                            });
                        }
                    }
                    else if(message.getPushType()==3){//图片弹窗
                        Activity curAc=BaseApplication.getCurrentActivity();
                        // An image popup needs a foreground activity, a strategy and a non-empty
                        // image URL; otherwise nothing is shown and the message is not marked
                        // read.
                        if(curAc!=null){
                            MessageStrategy strategy=message.getCustomContent();
                            if(strategy!=null){
                                if(!TextUtils.isEmpty(strategy.getImgUrl())){
                                    // Both callbacks end in markRead, so the message is marked
                                    // read whether the user taps the image or the image fails to
                                    // load.
                                    DialogHelper.showUrlImageDialogSimple(curAc, strategy.getImgUrl(), ()->onImageClick(curAc,strategy,message), ()-> onImageFailed(message));
                                }
                            }
                        }
                    }
                    else if(message.getPushType()==8){//提醒消息，缓存后通知
                        // The arrival time is stamped before caching; the link stored beside the
                        // message is an empty string when there is no strategy.
                        message.setStartTime(System.currentTimeMillis());
                        MessageStrategy reminderStrategy=message.getCustomContent();
                        MessageCache.INSTANCE.add(message, reminderStrategy!=null?reminderStrategy.getGotoNativeUrl():"");
                        // The event carries no data and only signals that the reminder cache
                        // changed.
                        SingleManager.getRxBus().post(new ReminderMessageEvent());
                    }
                }
            }
        }
        catch (Exception e){
            AppLog.exception("MessageHandleTools",e);
            AppLog.error("MessageHandleTools",e.getMessage());
        }
    }

    /**
     * Resolves the strategy link against the activity that showed the dialog, then reports the
     * message as read.
     */
    private void onImageClick(Activity curAc, MessageStrategy strategy, MessageResponse.ResponseMessage message){
        String item=strategy.getGotoNativeUrl();
        GotoUriResolver.canHandleUrl(curAc,item);
        markRead(message);
    }

    private void onImageFailed(MessageResponse.ResponseMessage message){
        markRead(message);
    }

    /**
     * Sends the message id to the server through a new UserLoader; only a success response is
     * logged, and a non-success response gets no extra handling here.
     */
    private void markRead(MessageResponse.ResponseMessage message){
        UserLoader userLoader=new UserLoader();
        userLoader.markMessage(message.getMsgId()).subscribe(new NextObserver<BaseResponse<Object>>(){
            @Override
            public void onNext(BaseResponse<Object> objectBaseResponse) {
                super.onNext(objectBaseResponse);
                if(objectBaseResponse.isSuccess()){
                    AppLog.verbose("MessageHandleTools","消息已读---"+message.getContent()+"--"+message.getMsgId());
                }
            }
        });
    }

    private void refreshBadges(){
        // The key is "key_msg_" plus the user id, defaulting to false; a single space as text
        // shows a dot with no number, while null hides the badge.
        boolean hasMessage= SharedPrefsHolder.getSharedPrefs().getBoolean("key_msg_"+ SingleManager.getUserInfo().getUserId(),false);
        for(Badge badge:badges){
            badge.setBadgeText(hasMessage?" ":null);
        }
    }

    public void clearBadges(){
        // Writing false first means later refreshes and newly added badges stay hidden as well,
        // not only the ones in the list now.
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_msg_"+SingleManager.getUserInfo().getUserId(),false);
        for(Badge badge:badges){
            badge.setBadgeText(null);
        }
    }

    /**
     * Public entry that re-reads the preference and applies it to every tracked badge.
     */
    public void refresh(){
        refreshBadges();
    }

    public void addBadge(View targetView){
        // Always builds a new badge, even if the view already has one, so two calls leave two
        // badges on that view; the offset is fixed at 3 and 8, and text size 0 leaves just a
        // coloured dot.
        Badge badge=new QBadgeView(context)
                .setBadgeGravity(Gravity.TOP|Gravity.END)
                .setGravityOffset(3,8,true)
                .setShowShadow(false)
                .setBadgePadding(8,true)
                .setBadgeBackgroundColor(ResourceUtils.getColorFrom(context,R.color.fall))
                .bindTarget(targetView)
                .setBadgeTextSize(0,true)
                .setBadgeTextColor(ContextCompat.getColor(context,R.color.light_default_text_color));
        // The initial state comes from the same per-user preference that refreshBadges reads.
        badge.setBadgeText(SharedPrefsHolder.getSharedPrefs().getBoolean("key_msg_"+SingleManager.getUserInfo().getUserId(),false)?" ":null);
        badges.add(badge);
    }

    public void showBadge(View targetView,int x,int y){
        // Reuses an existing badge for the view, so x and y only take effect when the badge is
        // first created; later calls just make it visible and reapply the stored state.
        Badge badge=findBadge(targetView);
        if(badge==null){
            badge=new QBadgeView(context)
                    .setBadgeGravity(Gravity.TOP|Gravity.END)
                    .setGravityOffset(x,y,true)
                    .setShowShadow(false)
                    .setBadgePadding(8,true)
                    .setBadgeBackgroundColor(ResourceUtils.getColorFrom(context,R.color.fall))
                    .bindTarget(targetView)
                    .setBadgeTextSize(0,true)
                    .setBadgeTextColor(ContextCompat.getColor(context,R.color.light_default_text_color));
            badges.add(badge);
        }
        ((QBadgeView) badge).setVisibility(View.VISIBLE);
        badge.setBadgeText(SharedPrefsHolder.getSharedPrefs().getBoolean("key_msg_"+SingleManager.getUserInfo().getUserId(),false)?" ":null);
    }

    /**
     * Takes matching badges out of the list so refresh and clear skip them; null entries are
     * stepped over.
     */
    public void removeBadge(View targetView){
        Iterator<Badge> it=badges.iterator();
        while(it.hasNext()){
            Badge badge=it.next();
            if(badge!=null){
                if(badge.getTargetView()==targetView){
                    it.remove();
                }
            }
        }
    }
    /**
     * Holds at most one banner view at a time: show replaces it, dismiss animates it out, and a
     * timer dismisses it a set number of seconds after it appears.
     */
    public static class FringeBanner{
        public static int defaultType=1;
        /**
         * Never assigned, so it holds 0, and createFringeView picks the news layout for type 0 and
         * the plain layout for any other value, such as defaultType 1.
         */
        public static int fringeNewsType;
        private FrameLayout.LayoutParams layoutParams;
        private View fringeView;
        private Disposable timerSubscription;
        private int durationSeconds;
        public FringeBanner(){
            // Full width (-1 is MATCH_PARENT), 80 dp tall, with a top margin equal to the status
            // bar height so the strip sits just below it.
            layoutParams=new FrameLayout.LayoutParams(-1, UIUtil.dpToPx(80));
            layoutParams.setMargins(0,UIUtil.getStatusBarHeight(BaseApplication.getInstance()),0,0);
        }

        /**
         * Each step is guarded separately so a view that is already detached or still animating is
         * still cleared; fringeView is set to null either way.
         */
        private void removeFringe() {
            if(fringeView==null)
                return;
            try{
                fringeView.clearAnimation();
            }
            catch (Throwable throwable){
                AppLog.exception("MessageHandleTools",throwable);
            }
            ViewGroup viewGroup=(ViewGroup)fringeView.getParent();
            if(viewGroup!=null){
                try{
                    viewGroup.removeView(fringeView);
                }
                catch (Throwable throwable){
                    AppLog.exception("MessageHandleTools",throwable);
                }
            }
            fringeView=null;
        }
        @SuppressLint("CheckResult")
        private View createFringeView(String title, String content, int type, View.OnClickListener listener){
            View v=null;
            // Type decides the layout; both layouts must provide the title and content TextViews
            // read below.
            if(type==fringeNewsType){
                v=LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.layout_fringe_news,null);
            }
            else{
                v=LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.layout_fringe,null);
            }
            ((TextView)v.findViewById(R.id.title)).setText(title);
            ((TextView)v.findViewById(R.id.content)).setText(content);
            View finalV=v;
            // throttleFirst keeps only the first click in each one-second window, so a double tap
            // neither dismisses twice nor runs the listener twice; stream errors are only logged.
            RxView.clicks(v).throttleFirst(1,TimeUnit.SECONDS).subscribe(unit -> onFringeClick(listener, finalV, unit), e->{
                AppLog.exception("MessageHandleTools",e);
            });
            return v;
        }

        /**
         * The countdown starts only when the enter animation ends, so the banner stays fully shown
         * for durationSeconds after sliding in, for example 3 seconds for showNews.
         */
        private void showWithAnimation(){
            Animation animation=AnimationUtils.loadAnimation(BaseApplication.getInstance(),R.anim.fringe_enter);
            animation.setAnimationListener(new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(Animation animation) {
                    scheduleAutoDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            fringeView.startAnimation(animation);
        }
        /**
         * Dismiss runs first, so the banner is already leaving when the listener navigates.
         */
        private void onFringeClick(View.OnClickListener listener, View fringeView, Unit unit) throws Throwable {
            dismiss();
            if(listener!=null){
                listener.onClick(fringeView);
            }
        }
        private void onAutoDismiss(Long aLong) throws Throwable {
            dismiss();
        }
        private void scheduleAutoDismiss(){
            // Observable.timer emits on a background scheduler, and observeOn moves the dismiss
            // onto the main thread because it touches views.
            timerSubscription= Observable.timer(durationSeconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong)-> onAutoDismiss(aLong));
        }
        /**
         * Stops any pending auto-dismiss and then plays the exit animation on the view that is
         * showing now.
         */
        public void dismiss(){
            cancelTimer();
            if(fringeView==null) {
                return;
            }
            // Captures the view being dismissed; if show installs a new banner before the exit
            // animation ends, the identity check in removeFringeView leaves the new one in place.
            final View exitingView=fringeView;
            Animation exitAnimation=AnimationUtils.loadAnimation(BaseApplication.getInstance(),R.anim.fringe_exit);
            exitAnimation.setAnimationListener(new Animation.AnimationListener(){
                private void removeFringeView(){
                    if(fringeView==exitingView)
                        removeFringe();
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted as a separate task instead of running inside the animation
                    // callback.
                    SingleManager.getHandlerTools().post(()->removeFringeView());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            fringeView.startAnimation(exitAnimation);
        }
        /**
         * Does nothing when no timer was scheduled or when it has already been disposed.
         */
        public void cancelTimer(){
            if(timerSubscription!=null && !timerSubscription.isDisposed()){
                timerSubscription.dispose();
            }
        }
        /**
         * Nothing happens without a current activity; otherwise any banner still showing is
         * removed at once, with no exit animation, and the new one is added as the top child of
         * the decor view, which is cast to FrameLayout.
         */
        public void show(String title,String content,int type,int durationSecs, View.OnClickListener listener){
            if(BaseApplication.getCurrentActivity()!=null){
                durationSeconds=durationSecs;
                cancelTimer();
                removeFringe();
                FrameLayout decorView=(FrameLayout) BaseApplication.getCurrentActivity().getWindow().getDecorView();
                fringeView=createFringeView(title,content,type,listener);
                decorView.addView(fringeView,decorView.getChildCount(),layoutParams);
                showWithAnimation();
            }
        }
        public void showNews(String title,String content,int type, View.OnClickListener listener){
            // News banners always stay for 3 seconds; the type argument still chooses the layout.
            show(title,content,type,3,listener);
        }
        public void showDefault(String title,String content,View.OnClickListener listener){
            // Uses defaultType, so the plain layout is chosen, with the same 3-second display.
            show(title,content,defaultType,3,listener);
        }


    }

}
