/*
 * One callback object that can stand in for many listener, continuation and resolver interfaces,
 * each method forwarding to a static target. The kind number in a picks the branch inside methods
 * that switch, and b holds the receiver or argument the chosen branch casts to its own type.
 * Several methods ignore a and always cast b the same way. Since a and b are final, an instance
 * keeps one target for its life, and the interface method the caller invokes decides which group
 * of kinds applies.
 */
package androidx.camera.camera2.internal.compat.workaround;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.YuvToJpegProcessor;
import androidx.camera.extensions.ExtensionsManager;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.room.rxjava3.RxRoom;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardScannerFragment;
import com.telsaria.taxi.mobile.driver.comcab.ui.main.ComcabMainStatusButtonFragment;
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences.AllocationPreferencesFragment;
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZonesFragment;
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment;
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressMapFragment;
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryFragment;
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsListFragment;
import com.telsaria.taxi.mobile.driver.ui.login.BaseLoginFragment;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function2;

public final class a_2
   implements CallbackToFutureAdapter.Resolver,
   Interpolator,
   InputConnectionCompat.OnCommitContentListener,
   FragmentResultListener,
   NavigationBarView.OnItemSelectedListener,
   SingleOnSubscribe,
   SynchronizationGuard.CriticalSection,
   Deferred.DeferredHandler,
   Continuation,
   SuccessContinuation,
   OnFailureListener,
   ActivityResultCallback,
   SwipeRefreshLayout.OnRefreshListener,
   GoogleMap.OnCameraMoveStartedListener {
   // Selects which callback this instance forwards to
   public final int a;
   /**
    * Its runtime type must match the branch that a selects; a mismatched pair makes the cast throw
    * ClassCastException when the callback fires.
    */
   public final Object b;

   /**
    * The target comes first and the kind second, the reverse of the field order, so callers must
    * keep this argument order.
    */
   public a_2(Object target, int kind) {
      this.a = kind;
      this.b = target;
   }

   @Override
   public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
      // Kinds 0 to 5 are matched explicitly; for example a of 3 casts b to LiveDataObservable and
      // returns what LiveDataObservable.d gives back.
      switch(this.a) {
      case 0:
         return WaitForRepeatingRequestStart.a((WaitForRepeatingRequestStart)this.b, completer);
      case 1:
         return CameraRepository.a((CameraRepository)this.b, completer);
      case 2:
         return DeferrableSurface.b((DeferrableSurface)this.b, completer);
      case 3:
         return LiveDataObservable.d((LiveDataObservable)this.b, completer);
      case 4:
         return Futures.a((ListenableFuture)this.b, completer);
      case 5:
         return YuvToJpegProcessor.a((YuvToJpegProcessor)this.b, completer);
      // Every kind other than 0 to 5 ends here, so an unexpected kind is still cast to
      // ExtensionsManager rather than rejected.
      default:
         return ExtensionsManager.b((ExtensionsManager)this.b, completer);
      }
   }

   @Override
   public final Object execute() {
      // Kinds 12, 13 and 14 are matched; every other value runs WorkInitializer.a, so b must then
      // be a WorkInitializer.
      switch(this.a) {
      case 12:
         return ((ClientHealthMetricsStore)this.b).loadClientMetrics();
      case 13:
         return ((EventStore)this.b).cleanUp();
      case 14:
         return Uploader.i((Uploader)this.b);
      default:
         return WorkInitializer.a((WorkInitializer)this.b);
      }
   }

   @Override
   public final float getInterpolation(float value) {
      // The kind is ignored here: b must be a String, and the input value is passed with it to
      // Transition.f, whose result is returned as is.
      return Transition.f((String)this.b, value);
   }

   @Override
   public final void handle(Provider provider) {
      // The kind is not checked; b must always be a CrashlyticsNativeComponentDeferredProxy for
      // this handler.
      CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy)this.b, provider);
   }

   @Override
   public final void onActivityResult(Object result) {
      // Kinds 22 and 25 go to the fragment handlers; any other kind treats b as a
      // BaseLoginFragment.ScanQrObserver, and every branch casts the result to ActivityResult.
      switch(this.a) {
      case 22:
         ComcabMainStatusButtonFragment.onPaymentHouseResult((ComcabMainStatusButtonFragment)this.b, (ActivityResult)result);
         break;
      case 25:
         SearchAddressFragment.handleSpeechToTextResult((SearchAddressFragment)this.b, (ActivityResult)result);
         break;
      default:
         BaseLoginFragment.ScanQrObserver.onScanResult((BaseLoginFragment.ScanQrObserver)this.b, (ActivityResult)result);
      }

   }

   @Override
   public final void onCameraMoveStarted(int reason) {
      SearchAddressMapFragment.onCameraMoveStarted((SearchAddressMapFragment)this.b, reason);
   }

   @Override
   public final boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle options) {
      // b must be the View the content was committed to, and the boolean from
      // InputConnectionCompat.a is returned as the commit result.
      return InputConnectionCompat.a((View)this.b, info, flags, options);
   }

   @Override
   public final void onFailure(Exception e) {
      // Here b is an ImageProxy, not a fragment, and it is passed along with the failure.
      TaxicardScannerFragment.onTextTaskFailure((ImageProxy)this.b, e);
   }

   @Override
   public final void onFragmentResult(String requestKey, Bundle result) {
      // Kind 9 treats b as a Kotlin Function2 taking the request key and bundle; every other kind
      // treats it as an AllocationPreferencesFragment.
      switch(this.a) {
      case 9:
         FragmentKt.a((Function2)this.b, requestKey, result);
         break;
      default:
         AllocationPreferencesFragment.onRunInDistanceResult((AllocationPreferencesFragment)this.b, requestKey, result);
      }

   }

   @Override
   public final boolean onNavigationItemSelected(MenuItem item) {
      // The boolean from NavigationUI.c is returned as whether the item selection was handled.
      return NavigationUI.c((NavController)this.b, item);
   }

   @Override
   public final void onRefresh() {
      // Kinds 24 and 27 refresh the heat-zone and job-history screens; any other kind treats b as
      // a ScheduledJobsListFragment.
      switch(this.a) {
      case 24:
         PrebooksHeatZonesFragment.onSwipeRefreshPulled((PrebooksHeatZonesFragment)this.b);
         break;
      case 27:
         JobHistoryFragment.onSwipeRefreshPulled((JobHistoryFragment)this.b);
         break;
      default:
         ScheduledJobsListFragment.onSwipeRefresh((ScheduledJobsListFragment)this.b);
      }

   }

   @Override
   public final void subscribe(SingleEmitter emitter) {
      // b must be a Callable; it and the emitter are handed to RxRoom.d together.
      RxRoom.d((Callable)this.b, emitter);
   }

   @Override
   public final Task then(Object result) {
      // This overload serves SuccessContinuation: b is a fetch response and the incoming result
      // must be a ConfigContainer.
      return ConfigFetchHandler.d((ConfigFetchHandler.FetchResponse)this.b, (ConfigContainer)result);
   }

   @Override
   public final Object then(Task task) {
      // This overload serves Continuation: kinds 17 and 18 are matched, and any other kind treats
      // b as a Task passed along with the finished one.
      switch(this.a) {
      case 17:
         return SessionReportingCoordinator.a((SessionReportingCoordinator)this.b, task);
      case 18:
         return Utils.c((CountDownLatch)this.b, task);
      default:
         return FirebaseRemoteConfig.h((Task)this.b, task);
      }
   }
}
