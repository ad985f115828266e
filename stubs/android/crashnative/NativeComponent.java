// Stand-in for the Crashlytics NDK component (firebase-crashlytics is not served): no member is called.
package crashnative;

public interface NativeComponent {
}
