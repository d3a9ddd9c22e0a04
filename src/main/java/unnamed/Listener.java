package unnamed;

public interface Listener {

	public void onChanged(NotificationSource what, String argsString);

	public boolean isActive();

}
