package expo.modules.alarmclock;

public final class R {

  private R() {}

}
