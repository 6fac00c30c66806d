package com.renratra.entity;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.utils.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the provider of a persistent class: the one registered as Singleton
 * "DEFAULT_EVO_DATA_PROVIDER" when no connection is named, else one provider per connection.
 */
public class ProviderRegistry {

	private static final Map<ConnectionIdentity, EvoDataProvider> PROVIDERS = new HashMap<ConnectionIdentity, EvoDataProvider>();

	private ProviderRegistry() {
	}

	public static synchronized ProviderInterface<?, ?> getProvider(ConnectionIdentity identity, Class<?> clazz) throws EvoDataException {
		ProviderInterface<?, ?> provider;
		if (identity == null) {
			provider = (ProviderInterface<?, ?>) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		} else {
			provider = PROVIDERS.get(identity);
			if (provider == null) {
				provider = new EvoDataProvider(identity);
				PROVIDERS.put(identity, (EvoDataProvider) provider);
			}
		}
		if (provider == null)
			throw new EvoDataException("Nenhum fornecedor de dados registado para " + clazz);
		return provider;
	}
}
