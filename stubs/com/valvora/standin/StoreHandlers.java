/*
 * Part of the backend stand-in: the bookstore (categories, dashboards, book details), the cart with
 * coupons, orders and their payment (always answered as unpaid: no payment is ever received here),
 * the wallet and referrals. Also the store methods util/SoapClass sends.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class StoreHandlers {

    private StoreHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("searchCategoriesList", r -> J.out(J.o("contentType", r.store.table("contentTypes"), "university", r.store.table("universities"),
                "categories", J.pick(r.store.where("categories"), "catId", "CatName", "parentId"), "publisher", r.store.table("publishers"))));
        d.put("getAppDetail", StoreHandlers::appDetail);
        d.put("appDetailContent", r -> {
            JSONObject section = r.store.one("sections", "id", r.s("sliderSecId"));
            return J.out(J.o("content", section == null ? new JSONArray() : page(r, section, r.i("page"), r.i("size"))));
        });
        d.put("publisherdashboard", r -> {
            String cat = r.s("type");
            JSONObject c = r.store.one("categories", "CatName", cat);
            return bookList(r, cat.isEmpty() || cat.equals("0") ? storeBooks(r.store) : r.store.where("books", "library", "store", "category_id", c == null ? cat : c.optString("catId")));
        });
        d.put("publisherContentData", r -> bookList(r, r.store.where("books", "library", "store", "category_id", r.s("categoryId"))));
        d.put("StoreBookDetails", r -> {
            JSONObject b = Books.byId(r.store, r.s("bookId"));
            return b == null ? J.error("No such book") : J.o("output", J.o("Result", J.o("status", "success"), "BookInfo", Books.storeItem(r.store, b, r.s("userId"))));
        });
        d.put("addtocart", r -> {
            JSONObject b = Books.byId(r.store, r.s("bookId"));
            if (b == null) return J.error("No such book");
            if (Books.held(r.store, r.s("userId"), r.s("bookId")) != null) return J.error("This eBook is already in your library");
            if (r.store.one("cart", "user_id", r.s("userId"), "book_id", r.s("bookId")) != null) return J.error("This eBook is already in your cart");
            r.store.add("cart", J.o("user_id", r.s("userId"), "book_id", r.s("bookId"), "coupon_id", "", "coupon_code", ""));
            return J.status("success", "ErrorMessage", "");
        });
        d.put("viewcart", StoreHandlers::cart);
        d.put("deletecart", r -> {
            boolean done = r.store.remove("cart", "user_id", r.s("userId"), "book_id", r.s("bookId")) > 0;
            return J.status(done ? "success" : "error", "Message", done ? "eBook removed from your cart" : "This eBook is not in your cart");
        });
        d.put("deleteCartInfo", r -> {
            int n = r.store.remove("cart", "user_id", r.s("userId"));
            return J.status("success", "Message", n + " items removed from your cart");
        });
        d.put("store_coupon_code", r -> {
            JSONObject c = coupon(r.store, r.s("couponCode"), r.s("bookId"));
            boolean redeems = c != null && c.optInt("percent") >= 100 && Books.byId(r.store, r.s("bookId")) != null;   // the book for nothing
            if (redeems) Books.hold(r.store, r.s("userId"), r.s("bookId"), "Purchased");
            return J.status(c == null ? "error" : "success", "Message", c == null ? "Invalid coupon code" : redeems ? "Coupon Redemption Successful"
                    : "Coupon applied: you save Rs. " + Integer.parseInt("0" + r.s("price").replaceAll("\\D.*", "")) * c.optInt("percent") / 100);
        });
        d.put("checkout_couponCode", r -> {
            JSONObject c = coupon(r.store, r.s("couponCode"), r.s("bookId")), item = r.store.one("cart", "user_id", r.s("userId"), "book_id", r.s("bookId"));
            if (c == null || item == null) return J.error(c == null ? "Invalid coupon code" : "This eBook is not in your cart");
            item.put("coupon_id", c.optString("id")).put("coupon_code", c.optString("code"));
            return J.status("success", "ErrorMessage", "Coupon " + c.optString("code") + " applied");
        });
        d.put("remove_coupon", r -> {
            for (JSONObject item : r.store.where("cart", "user_id", r.s("userId"), "coupon_id", r.s("couponId")))
                item.put("coupon_id", "").put("coupon_code", "");
            return J.status("success", "ErrorMessage", "Coupon removed");
        });
        d.put("InitiateOrder", StoreHandlers::initiateOrder);
        d.put("ResponseOrder", r -> {
            JSONObject order = r.store.one("orders", "order_id", r.s("orderNumber"), "user_id", r.s("userId"));
            boolean paid = order != null && order.optString("txn_status").equals("Success");
            return J.o("Output", J.o("Result", J.o("Status", paid ? "success" : "error", "txn_id", order == null ? "" : order.optString("txn_id"),
                    "ErrorMessage", order == null ? "No such order" : paid ? "Payment received" : "Payment not received: the order " + r.s("orderNumber") + " is unpaid")));
        });
        d.put("userOrderSummary", r -> {
            List<JSONObject> orders = r.store.where("orders", "user_id", r.s("userId"));
            return J.status(orders.isEmpty() ? "error" : "success", "order", J.pick(orders, "orderPaymntId", "order_id", "type", "txn_date", "txn_id", "itemCount", "tot_price", "txn_status"));
        });
        d.put("userOrderdetail", r -> {
            JSONObject o = r.store.one("orders", "orderPaymntId", r.s("orderPaymentId"), "user_id", r.s("userId"));
            return o == null ? J.error("No such order") : J.out(J.with(J.pick(o, "order_id", "txn_date", "txn_id", "gst", "tot_price", "payment_method", "txn_status"),
                    "status", "success", "order", o.optJSONArray("items")));
        });
        d.put("userRewardDetails", r -> {
            JSONObject u = People.byId(r.store, r.s("userId"));
            if (u == null) return J.error("No such user");
            int points = 0;
            JSONArray rewards = new JSONArray();
            for (JSONObject w : r.store.where("rewards", "user_id", r.s("userId"))) {
                points += w.optInt("points");
                rewards.put(J.o("label_name", w.optString("reason"), "points", w.optString("points"), "date", w.optString("date")));
            }
            return J.status("success", "referral_code", u.optString("referral_code"), "reward_cash", u.optString("ucash"),
                    "today_reward_cash", u.optString("todayUcash"), "today_reward_points", "0", "today_spending_cash", "0",
                    "today_spending_points", "0", "tot_reward_points", String.valueOf(points), "rewards", rewards);
        });
        d.put("addReferral", r -> {
            JSONObject u = People.byId(r.store, r.s("userId")), by = r.store.one("users", "referral_code", r.s("referralCode"));
            if (u == null || by == null || by == u) return J.error("Invalid referral code");
            if (!u.optString("referred_by").isEmpty()) return J.error("A referral code has been added already");
            u.put("referred_by", r.s("referralCode"));
            by.put("ucash", String.valueOf(by.optInt("ucash") + 10));
            r.store.add("rewards", J.o("user_id", by.optString("id"), "points", 10, "reason", "referral of " + u.optString("id"), "date", Dates.now()));
            return J.status("success", "ErrorMessage", "Referral code added");
        });
    }

    private static List<JSONObject> storeBooks(Store s) {
        return s.where("books", "library", "store");
    }

    private static Object bookList(Soap.Req r, List<JSONObject> books) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject b : books) a.put(Books.storeItem(r.store, b, r.s("userId")));
        return J.o("output", J.o("Result", J.o("status", a.length() > 0 ? "success" : "error"), "BookInfo", a));
    }

    private static JSONArray page(Soap.Req r, JSONObject section, int page, int size) throws Exception {
        JSONArray content = new JSONArray();
        List<JSONObject> books = section.optString("category_id").isEmpty() ? storeBooks(r.store)
                : r.store.where("books", "library", "store", "category_id", section.optString("category_id"));
        int from = Math.max(page - 1, 0) * (size > 0 ? size : 10);
        for (int i = from; i < books.size() && content.length() < (size > 0 ? size : 10); i++)
            content.put(Books.storeItem(r.store, books.get(i), r.s("userId")));
        return content;
    }

    /** The store's landing: its sections with their first books, the app's and the publisher's details. */
    private static Object appDetail(Soap.Req r) throws Exception {
        JSONArray sections = new JSONArray();
        for (JSONObject sec : r.store.where("sections"))
            sections.put(J.with(J.pick(sec, "id", "title", "subtitle", "type"), "content", page(r, sec, 1, r.i("size"))));
        JSONObject inst = r.store.one("institutions", "instId", r.s("pubInstId")), pub = r.store.object("publisher");
        return J.out(J.o("slider_sections", sections, "AppDetail", J.with(r.store.object("app"),
                        "collegeName", inst == null ? "" : inst.optString("name"), "collegeId", r.s("pubInstId"),
                        "universityName", inst == null ? "" : inst.optString("university")),
                "User", inst == null ? pub : J.with(pub, "name", inst.optString("name"), "address1", inst.optString("address1"),
                        "address2", inst.optString("address2"), "city", inst.optString("city"), "website", inst.optString("website_url"),
                        "mobile_no", inst.optString("mobile_no"), "abt_publisher", inst.optString("aboutUs"))));
    }

    /** A store book as the store's Solr core (ulektzbooks) holds it: catId is its content type, fileType 1 epub or 2 pdf. */
    static JSONObject searchDoc(Store s, JSONObject b) {
        JSONObject cat = s.one("categories", "catId", b.optString("category_id"));
        int price = b.optInt("price"), pay = Books.price(b);
        return J.o("id", b.optString("id"), "name", b.optString("title"), "authorName", b.optString("author"),
                "content_code", b.optString("code"), "image_path", b.optString("image"), "catName", cat == null ? "" : cat.optString("CatName"),
                "univName", b.optString("university"), "publisherName", b.optString("publisher"), "price", price,
                "discount_price", price - pay, "total_amt", pay, "discount_percent", b.optInt("discount_percent"),
                "regulation_s", b.optString("regulation"), "catId", b.optString("content_type"), "fileType", "pdf".equals(b.optString("book_type")) ? "2" : "1");
    }

    /** Sets the order paid: its books go to the user's library and the cart is emptied. Only Store.setOrderPaid (Java, for tests) and wallet-paid orders reach it. */
    static boolean paid(Store s, String orderId) {
        JSONObject o = s.one("orders", "order_id", orderId);
        if (o == null) return false;
        J.put(o, "txn_status", "Success");
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; i < items.length(); i++) Books.hold(s, o.optString("user_id"), items.optJSONObject(i).optString("book_id"), "Purchased");
        s.remove("cart", "user_id", o.optString("user_id"));
        return true;
    }

    private static JSONObject coupon(Store s, String code, String bookId) {
        JSONObject c = s.one("coupons", "code", code);
        return c != null && (c.optString("book_id").isEmpty() || c.optString("book_id").equals(bookId)) ? c : null;
    }

    private static int itemPrice(Store s, JSONObject item, JSONObject b) {
        JSONObject c = s.one("coupons", "id", item.optString("coupon_id"));
        int price = Books.price(b);
        return c == null ? price : price - price * c.optInt("percent") / 100;
    }

    private static Object cart(Soap.Req r) throws Exception {
        JSONArray info = new JSONArray();
        int total = 0, payment = 0;
        for (JSONObject item : r.store.where("cart", "user_id", r.s("userId"))) {
            JSONObject b = Books.byId(r.store, item.optString("book_id"));
            int price = b.optInt("price"), pay = itemPrice(r.store, item, b);
            total += price;
            payment += pay;
            info.put(J.o("id", b.optString("id"), "image", b.optString("image"), "content_code", b.optString("code"),
                    "discountAmt", String.valueOf(pay), "discount_price", String.valueOf(price - pay),
                    "discount_percent", b.optString("discount_percent", "0"), "name", b.optString("title"), "price", String.valueOf(price),
                    "type", b.optString("book_type"), "publisherName", b.optString("publisher"), "couponId", item.optString("coupon_id"),
                    "publisher_id", b.optString("publisherId"), "valvoraPublisherId", r.store.object("publisher").optString("id"), // the wallet pays its books
                    "couponCode", item.optString("coupon_code"), "couponStatus", item.optString("coupon_id").isEmpty() ? "Not Applied" : "Applied"));
        }
        return J.status(info.length() > 0 ? "success" : "error", "total_price", String.valueOf(total),
                "total_payment", String.valueOf(payment), "CartInfo", info);
    }

    /** Makes an order of the cart. What the wallet covers is paid from it; the rest awaits a payment that never comes. */
    private static Object initiateOrder(Soap.Req r) throws Exception {
        JSONObject u = People.byId(r.store, r.s("userId"));
        JSONArray items = new JSONArray();
        int due = 0;
        for (JSONObject item : r.store.where("cart", "user_id", r.s("userId"))) {
            JSONObject b = Books.byId(r.store, item.optString("book_id"));
            int pay = itemPrice(r.store, item, b);
            due += pay;
            items.put(J.o("book_id", b.optString("id"), "name", b.optString("title"), "content_code", b.optString("code"),
                    "price", String.valueOf(pay), "image_path", b.optString("image")));
        }
        if (u == null || items.length() == 0) return J.o("Output", J.o("Result", J.o("PaymentStatus", "error", "ErrorMessage", "Your cart is empty")));
        int wallet = "true".equals(r.s("walletAmt")) ? Math.min(u.optInt("ucash"), due) : 0;
        boolean paid = due - wallet == 0;
        String id = r.store.newId(), orderId = "ORD" + id;
        if (wallet > 0 && paid) u.put("ucash", String.valueOf(u.optInt("ucash") - wallet));
        r.store.add("orders", J.o("id", id, "orderPaymntId", id, "order_id", orderId, "user_id", r.s("userId"), "type", "eBook",
                "txn_date", Dates.now(), "txn_id", "TXN" + id, "itemCount", String.valueOf(items.length()), "items", items,
                "tot_price", String.valueOf(due), "gst", "0", "wallet", String.valueOf(wallet),
                "payment_method", paid ? "Wallet" : "Online", "txn_status", paid ? "Success" : "Awaiting payment"));
        if (paid) paid(r.store, orderId);
        return J.o("Output", J.o("Result", J.o("PaymentStatus", paid ? "finished" : "pending", "PaymentItemInfo", J.o(
                "Url", r.store.base + "ccavenue/index.php?orderNo=" + orderId, "currency", "INR",
                "return_url", r.store.base + "ccavenue/mobile_get.php", "reference_no", orderId, "amount", String.valueOf(due - wallet),
                "email", u.optString("email"), "description", items.length() + " eBooks", "name", u.optString("first_name"),
                "address", u.optString("communication_address"), "city", u.optString("city"), "postal_code", "",
                "country", u.optString("country"), "phone", u.optString("mobile_no")))));
    }
}
