package com.esri.adf.web.metadata.templates;

/**
 * Declares no members, so it carries no state or behaviour of its own.
 */
class CatalogApp$1
{
}
