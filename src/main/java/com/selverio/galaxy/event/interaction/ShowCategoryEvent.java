package com.selverio.galaxy.event.interaction;

import com.selverio.galaxy.event.Message2;

/**
 * Asks the home container to show the category page.
 */
public class ShowCategoryEvent implements Message2 {
}
