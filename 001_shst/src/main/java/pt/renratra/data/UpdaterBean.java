/*
 * When Spring constructs it, it registers the injected provider's objects as the process-wide
 * defaults. It then runs the user module's installation updates and then this class's own update
 * list, which is empty. Any failure is printed and swallowed, so construction still completes.
 */
package pt.renratra.data;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.Updater;
import com.renratra.module.utilizadores.EvoUsersModule;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class UpdaterBean {
	
	private static final AbstractUpdate[] updates = new AbstractUpdate[0];
	
	
	@Autowired(required=true)
	public UpdaterBean(@Qualifier("defaultProvider") ProviderSpringBean provider) {
		
		try {
			
			provider.setAsSingletonDefaults();
			
			Updater.getInstance().executeUpdates(false, EvoUsersModule.getInstance().getInstalationUpdates());
			Updater.getInstance().executeUpdates(false, UpdaterBean.updates);
			
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		
	}

}
