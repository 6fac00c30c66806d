/*
 * Starts a desktop application in a fixed sequence: load properties, run the initializers in
 * order, run the updates, and then launch the root AWT module once the updater reports completion.
 * Registered EvoApplicationListener objects get pre and post callbacks around each phase, and a
 * pre callback returning false skips that phase. When a splash screen exists, the constructor
 * registers a listener for every phase. The root module is held in a static field so that
 * getRootModule and findRootWindow can reach it from anywhere, and each new EvoApplication
 * replaces it.
 */
package com.renratra.application;

import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdateListener;
import com.renratra.module.updater.Updater;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.properties.EvoPropertiesLoaderInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.Container;
import java.awt.SplashScreen;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Inicializador da aplicação. Chamar o método
 * initializeApplication para colocar a aplicação a funcionar
 */
public class EvoApplication {

    public static final String APPLICATION_ICON_PROPERTY = "frame.icon";
    private final List<EvoApplicationListener> listeners;
    private final EvoPropertiesLoaderInterface propertiesLoader;
    private final EvoAppInitializer[] initializers;
    private final AbstractUpdate[] updates;
    /**
     * Static, so it is shared by all instances; the last constructor call or
     * launchRootModule(EvoAbstractAWTRootModule) determines its value.
     */
    private static EvoAbstractAWTRootModule<?> rootModule;

    public EvoApplication(UpdaterListProvider updatesListProvider,
            EvoPropertiesLoaderInterface propertiesLoader,
            EvoAbstractAWTRootModule<?> rootModule,
            EvoAppInitializer... initializer) {
        // A null provider gives null updates, which are passed to Updater.executeUpdates
        // unchanged.
        this((updatesListProvider == null) ? null : updatesListProvider.getUpdates(),
                propertiesLoader, rootModule, initializer);
    }

    public EvoApplication(AbstractUpdate[] updates,
            EvoPropertiesLoaderInterface propertiesLoader,
            EvoAbstractAWTRootModule<?> rootModule,
            EvoAppInitializer... initializer) {
        this.listeners = new LinkedList<EvoApplicationListener>();
        this.propertiesLoader = propertiesLoader;
        // Varargs with no arguments gives an empty array, not null, so the null check in
        // initializeApplication matters only when null is passed explicitly.
        this.initializers = initializer;
        this.updates = updates;
        EvoApplication.rootModule = rootModule;
        // Runs before any caller can register listeners, so the splash listener, when present, is
        // always first in the list and is notified first.
        prepareSplash();
    }

    private void splashSay(SplashScreen splash, String message) {
        try {
            if (splash != null && splash.isVisible()) {
            }
        } catch (Exception e) {
        }
    }

    private void prepareSplash() {
        // Null when the JVM started without a splash image, in which case no listener is added.
        final SplashScreen splash = SplashScreen.getSplashScreen();
        if (splash != null) {
            // Every callback returns true, so this listener never vetoes a phase.
            registerListener(new EvoApplicationListener() {

                @Override
                public boolean preUpdates() {
                    splashSay(splash, "A correr actualizações (preUpdates)");
                    return true;
                }

                @Override
                public boolean preOpenRootModule() {
                    return true;
                }

                @Override
                public boolean preLoadProperties() {
                    splashSay(splash, "A carregar configurações (preLoadProperties)");
                    return true;
                }

                @Override
                public boolean preInitialize() {
                    splashSay(splash, "A inicializar (preInitialize)");
                    return true;
                }

                @Override
                public boolean postUpdates() {
                    splashSay(splash, "Actualizações concluídas (postUpdates)");
                    return true;
                }

                @Override
                public boolean postOpenRootModule() {
                    splashSay(splash, "Abrir módulo raíz (postOpenRootModule)");
                    return true;
                }

                @Override
                public boolean postLoadProperties() {
                    splashSay(splash, "Configurações carregadas (postLoadProperties)");
                    return true;
                }

                @Override
                public boolean postInitialize() {
                    splashSay(splash, "Inicialização concluída (postInitialize)");
                    return true;
                }
            });
        }
    }

    /**
     * Inicializa a aplicação. Carrega propriedades definidas no construtor,
     * corre os inicializadores, e verifica a existência de actualizações
     *
     * @return se a inicialização ocorreu sem problemas
     * @throws Exception
     */
    public boolean initializeApplication() throws Exception {
        // Becomes false only when an initializer halts or the update phase throws; once false, the
        // update phase is skipped.
        boolean result = true;

		//Carrega as propriedades
        //Laça as Listeners para a carga de propriedades
        if (this.propertiesLoader != null && fireLoadProperties(true)) {
            System.out.print("Loading properties: ");
            System.out.flush();

            this.propertiesLoader.load();

            System.out.println("[OK]");

            // Its return value is ignored, as are those of the other post notifications.
            fireLoadProperties(false);
        }

		//Laça as listeners para as opções de initialize
        //Corre os inicializadores, caso não haja problemas
        //Depois de cada inicializador corre, dependendo das suas capacidades
        //verifica se houve algum problema se os outros inicializadores 
        //posteriores devem ser ou não corridos
        if (this.initializers != null && fireInitialize(true)) {
            for (EvoAppInitializer initializer : this.initializers) {
                // Reset for each initializer, so only the current initializer's settings decide
                // whether to stop.
                boolean halt = false;

                try {
                    System.out.print("Running initializer: " + initializer.toString() + " ");
                    System.out.flush();

                    // A false return and a thrown exception lead to the same halting decision;
                    // they differ only in what is shown: the configured error message or the
                    // exception itself.
                    if (!initializer.doInit()) {
                        System.out.println("[Error]");

                        if (initializer.showsErrorMessage()) {
                            ErrorLogger.showErrorDialog(initializer.getErrorMessage());
                        }

                        halt = initializer.haltsApplicationOnError();
                    } else {
                        System.out.println("[OK]");
                    }
                } catch (Exception e) {
                    System.out.println("[Error]");

                    if (initializer.showsException()) {
                        ErrorLogger.logExceptionAndShow(e);
                    } else {
                        ErrorLogger.logException(e);
                    }

                    halt = initializer.haltsApplicationOnError();
                }

                if (halt) {
                    System.out.println("Halting application");
                    result = false;
                    // Skips the remaining initializers, but post-initialize listeners still run
                    // below.
                    break;
                }
            }

            fireInitialize(false);
        }

        try {
            //Laça as listeners para ver se existem updates
            if (result && fireUpdates(true)) {
                // Adds a listener to the shared Updater instance on every call to this method; its
                // updateDone is the only path here that opens the root module.
                Updater.getInstance().addUpdateListener(new UpdateListener() {

                    @Override
                    public void updateStarted() {
                    }

                    @Override
                    public void updateDone() {
                        launchRootModule();
                    }
                });
                Updater.getInstance().executeUpdates(this.updates);
                fireUpdates(false);
            }
        } catch (Exception e) {
            result = false;

            ErrorDialog dialog = ErrorLogger.logExceptionAndShow(e);
            dialog.addWindowListener(new WindowAdapter() {
                // Este windowClosing é para que, após o fecho da janela
                // de erro, a aplicação termine de facto, visto que não foi
                // lançado o RootModule
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
        }

        return result;
    }

    public void launchRootModule(EvoAbstractAWTRootModule<?> newRootModule) {
        // Replaces the static root module for every EvoApplication before launching it.
        EvoApplication.rootModule = newRootModule;
        launchRootModule();
    }

    private void launchRootModule() {
        // Pre-open listeners can veto the launch.
        if (rootModule != null && fireRoot(true)) {
            Container uiObject = rootModule.launch(null);

            // Post-open listeners fire only if the module reports itself started. A UI that is not
            // a Window still counts, but it is not made visible here.
            if (rootModule.isStarted()) {
                if (uiObject instanceof Window) {
                    uiObject.setVisible(true);

                    // Refreshes the window's look and feel later on the event dispatch thread; any
                    // failure is only logged.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SwingUtilities.updateComponentTreeUI((Window) uiObject);
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }
                    });
                }

                fireRoot(false);
            }
        }
    }

    public static EvoIcon getApplicationIcon() {
        EvoIcon result = null;

        // Lookup order is the "app.icon.path" Singleton entry, then the frame.icon system
        // property, then a bundled default path; a blank string at either step counts as missing.
        // For example, a Singleton value of "  " with the property unset gives the default path.
        String iconName = (String) Singleton.getInstance("app.icon.path");
        if (iconName == null || iconName.trim().isEmpty()) {
            iconName = System.getProperties().getProperty(APPLICATION_ICON_PROPERTY);
            if (iconName != null && iconName.trim().isEmpty()) {
                iconName = null;
            }
        }

        //glup hardcoded
        if (iconName == null) {
            iconName = "images/24/renratra_logo.png";
        }

        if (iconName != null) {
            result = new EvoIcon(iconName.trim());
        }

        return (result != null) ? result : new EvoIcon((String) null);
    }

    public static EvoAbstractAWTRootModule<?> getRootModule() {
        return EvoApplication.rootModule;
    }

    public void registerListener(EvoApplicationListener listener) {
        this.listeners.add(listener);
    }

    public void unregisterListener(EvoApplicationListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Calls each listener in registration order, stops at the first false and returns it; an empty
     * listener list gives true. fireInitialize, fireUpdates and fireRoot apply the same rule to
     * their own phases.
     */
    private boolean fireLoadProperties(boolean pre) {
        boolean result = true;

        for (EvoApplicationListener listener : listeners) {
            result &= (pre) ? (listener.preLoadProperties()) : (listener.postLoadProperties());

            if (!result) {
                break;
            }
        }

        return result;
    }

    private boolean fireInitialize(boolean pre) {
        boolean result = true;

        for (EvoApplicationListener listener : listeners) {
            result &= (pre) ? (listener.preInitialize()) : (listener.postInitialize());

            if (!result) {
                break;
            }
        }

        return result;
    }

    private boolean fireUpdates(boolean pre) {
        boolean result = true;

        for (EvoApplicationListener listener : listeners) {
            result &= (pre) ? (listener.preUpdates()) : (listener.postUpdates());

            if (!result) {
                break;
            }
        }

        return result;
    }

    private boolean fireRoot(boolean pre) {
        boolean result = true;

        for (EvoApplicationListener listener : listeners) {
            result &= (pre) ? (listener.preOpenRootModule()) : (listener.postOpenRootModule());

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the root module's main UI component when it is a Window; otherwise null, including
     * when no root module is set.
     */
    public static Window findRootWindow() {
        Window result = null;
        EvoAbstractAWTRootModule<?> root = EvoApplication.getRootModule();
        if (root != null) {
            Object ui = root.getUIMainComponent();
            if (ui instanceof Window) {
                result = (Window) ui;
            }
        }

        return result;
    }
}
