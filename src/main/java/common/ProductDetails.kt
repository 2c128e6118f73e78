package common

import org.json.JSONObject

/** One product of the store's product list, kept as its JSON object. */
class ProductDetails(@JvmField val json: JSONObject)
