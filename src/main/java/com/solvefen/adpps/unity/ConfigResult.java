/*
 * Carries the provider list from the settings to the identity stage.
 */
package com.solvefen.adpps.unity;

import java.util.List;

public final class ConfigResult {
    public List<IdentityProvider> providers;
}
