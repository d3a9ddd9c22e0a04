/*
 * Relays library-load callbacks to a ConfigIndex, registering each loaded library in its index and
 * passing the failed names to its reporter.
 */
package unnamed;

class ForwardingListener implements NativeLoadListener {

    final ConfigIndex owner;

    ForwardingListener(ConfigIndex owner) {
        this.owner = owner;
    }

    @Override
    public void onLibraryLoad(String name, String pkg, String key, ClassLoader loader) {
        owner.register(name, pkg, key, loader);
    }

    @Override
    public void onLibrariesLoad(String[] failed) {
        owner.reporter.report(failed);
    }
}
