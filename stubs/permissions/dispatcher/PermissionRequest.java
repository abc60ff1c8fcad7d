// Stand-in for PermissionsDispatcher 2.x's PermissionRequest (not served here; 4.x needs AndroidX).
package permissions.dispatcher;

/** A pending permission request that the rationale handler goes on with or drops. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
