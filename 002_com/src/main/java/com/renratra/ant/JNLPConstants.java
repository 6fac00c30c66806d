/*
 * Shared string constants for JNLP generation: signature file extensions, folder paths, default
 * application URLs and the pieces of property keys. Key prefixes such as JNLP, PRODUCTION, TEST,
 * INFORMATION, RESOURCES, PROPERTY, APP and J2SE end in a dot, while leaf names such as URL, TITLE
 * or VERSION do not. For example, joining JNLP, PRODUCTION and URL gives jnlp.production.url.
 * Because this is an interface, implementing classes can use the constants unqualified.
 */
package com.renratra.ant;

/**
 * Classe que contém as constantes utilizadas na geração de JNLP
 * Fica tb disponível para ser herdada (classes filhas) ou implementada
 *
 */
public interface JNLPConstants
{
	/**
	 * Extensions of the signature files in a signed JAR: the .SF signature file and its .DSA or
	 * .RSA signature block.
	 */
	public static final String SF_EXTENSION=".SF";
	public static final String DSA_EXTENSION=".DSA";
	public static final String RSA_EXTENSION=".RSA";
	public static final String JNLP_FOLDER="jnlp/";
	public static final String JNLP_PRODUCTION_FOLDER="production/";
	public static final String JNLP_TEST_FOLDER="test/";
	/**
	 * Built from JNLP_FOLDER, giving "jnlp/extensions/".
	 */
	public static final String JNLP_EXTENSIONS_FOLDER=JNLP_FOLDER+"extensions/";

	public static final String APP_URL_DEFAULT_VALUE="http://www.vendor.example/~software/";
	public static final String APP_URL_DEFAULT="app_url_default";

	public static final String APP_URL_TEST_DEFAULT_VALUE="http://www.vendor.example/~software/versoes_teste/";
	public static final String APP_URL_TEST_DEFAULT="app_url_test_default";

	public static final String JNLP="jnlp.";
	public static final String PRODUCTION="production.";
	public static final String TEST="test.";

	public static final String URL="url";

	public static final String INFORMATION="information.";

	public static final String TITLE="title";
	public static final String VENDOR="vendor";
	public static final String DESCRIPTION="description";
	public static final String DESCRIPTION_SHORT="description.short";
	public static final String ICON="icon";
	public static final String ICON_SPLASH="icon.splash";
	public static final String ICON_SHORTCUT="icon.shortcut";
	public static final String SHORTCUT="shortcut";

	public static final String RESOURCES="resources.";
	public static final String PROPERTY="property.";

	public static final String APP="app.";
	public static final String J2SE="j2se.";

	public static final String VERSION="version";
	public static final String INITIAL_HEAP_SIZE="initial-heap-size";
	public static final String MAX_HEAP_SIZE="max-heap-size";

	public static final String APP_NAME="appName";
	public static final String APP_MAIN_CLASS="main-class";
}
