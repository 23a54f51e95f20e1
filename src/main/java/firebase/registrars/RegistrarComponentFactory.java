/*
 * Gives the Firebase component system one ComponentFactory class that can stand for ten creation
 * routines. The selector fixed at construction picks which registrar's static method receives the
 * ComponentContainer, and create returns whatever that method builds.
 */
package firebase.registrars;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

/**
 * A single {@link ComponentFactory} that hands creation off to one of several
 * Firebase registrar factories, chosen by {@link #selector}.
 */
public final class RegistrarComponentFactory implements ComponentFactory {

  public final int selector;

  public RegistrarComponentFactory(int selector) {
    this.selector = selector;
  }

  @Override
  public Object create(ComponentContainer componentContainer) {
    // The container is passed through untouched. ExecutorsRegistrar supplies four of the ten
    // branches, selectors 1 to 4, each through a different static method.
    switch(this.selector) {
      case 0:
        return AbtRegistrar.a(componentContainer);
      case 1:
        return ExecutorsRegistrar.h(componentContainer);
      case 2:
        return ExecutorsRegistrar.a(componentContainer);
      case 3:
        return ExecutorsRegistrar.f(componentContainer);
      case 4:
        return ExecutorsRegistrar.e(componentContainer);
      case 5:
        return TransportRegistrar.a(componentContainer);
      case 6:
        return FirebaseInstallationsRegistrar.a(componentContainer);
      case 7:
        return FirebaseMessagingRegistrar.a(componentContainer);
      case 8:
        return FirebasePerfRegistrar.a(componentContainer);
      // Selector 9 and any value outside 0 to 9 share this branch.
      case 9:
      default:
        return DefaultUserAgentPublisher.a(componentContainer);
    }
  }
}
