package vpn.israel;

public final class BuildConfig {}
