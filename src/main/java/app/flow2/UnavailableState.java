/*
 * Singleton FlowState for the unavailable case, built by passing -1 to the FlowState constructor.
 */
package app.flow2;

public final class UnavailableState extends FlowState {

    public static final UnavailableState INSTANCE = new UnavailableState(-1);
	
	public UnavailableState(int i) {
		super(i);
	}
}
