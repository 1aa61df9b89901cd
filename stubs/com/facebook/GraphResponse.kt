// Stand-in for the Facebook SDK (outside code): a Graph API response.
package com.facebook

/**
 * Carries no data, unlike the SDK's GraphResponse, which holds the JSON body and any error.
 */
class GraphResponse
