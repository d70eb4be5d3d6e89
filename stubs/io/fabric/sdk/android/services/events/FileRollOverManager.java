// Stand-in for the Fabric SDK's FileRollOverManager, the type that the tap recorder extends; the
// code calls none of its members.
package io.fabric.sdk.android.services.events;

public interface FileRollOverManager {
}
