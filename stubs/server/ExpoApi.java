/*
 * Stand-in for the app's own server: expos and tickets. expoController (list with filters and
 * pages, filter lists, detail, praised users, notices, works, tickets, report), bannerController,
 * expo praise in userController, addressController (addresses, express fee, pickup stores) and
 * orderController (orders the app saves, pays, lists, shows and confirms).
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class ExpoApi {

    static void register(Map<String, Function<Call, Reply>> routes) {
        routes.put("expoController/getExpoList", ExpoApi::expoList);
        routes.put("expoController/getRegionList", c -> Reply.ok(c.page(c.s.regions)));
        routes.put("expoController/getCategoryList", c -> Reply.ok(c.page(c.s.expoCategories)));
        routes.put("expoController/getSaleStatusList", c -> Reply.ok(c.page(c.s.saleStates)));
        routes.put("expoController/getExpoDetail", c -> {
            State.Expo e = c.s.expo(c.num("id", -1));
            return e == null ? Reply.fail(400, "漫展不存在") : Reply.ok(c.s.expoView(e, c.viewer()));
        });
        routes.put("expoController/getPraisedUserList", c -> {
            List<Object> rows = new ArrayList<>();
            for (State.User u : c.s.users(State.lefts(c.s.expoPraises, c.num("expoId", -1)))) {
                rows.add(c.s.userView(u, c.viewer(), false));
            }
            return Reply.ok(c.page(rows));
        });
        routes.put("expoController/getNoticeList", c -> {
            List<Object> rows = new ArrayList<>();
            for (State.Notice n : c.s.notices) if (n.expoId == c.num("expoId", -1)) rows.add(0, c.s.noticeView(n));
            return Reply.ok(c.page(rows));
        });
        routes.put("expoController/getWorkList", c -> {
            List<State.Work> list = WorkApi.all(c);
            list.removeIf(w -> w.expoId == null || w.expoId != c.num("expoId", -1));
            return WorkApi.works(c, list);
        });
        routes.put("expoController/getTicketList", c -> {
            List<State.Ticket> list = new ArrayList<>(c.s.tickets);
            list.removeIf(t -> t.expoId != c.num("expoId", -1));
            return Reply.ok(c.page(list));
        });
        routes.put("expoController/reportExpo", ExpoApi::reportExpo);
        routes.put("bannerController/getBannerList", c -> {
            List<Object> pics = new ArrayList<>();
            for (State.Pic p : c.s.banners) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("imgUrl", c.s.abs(p.imgUrl));
                v.put("forwardUrl", String.valueOf(p.expoId));
                pics.add(v);
            }
            return Reply.ok(pics);
        });
        routes.put("userController/praiseExpo", c -> praise(c, true));
        routes.put("userController/cancelPraiseExpo", c -> praise(c, false));
        routes.put("userController/getPraisedExpoListInfo", c -> {
            if (c.user == null) return Reply.notLoggedIn();
            List<Object> rows = new ArrayList<>();
            for (int id : State.rights(c.s.expoPraises, c.num("userId", c.user.id))) {
                if (c.s.expo(id) != null) rows.add(c.s.expoView(c.s.expo(id), c.user.id));
            }
            return Reply.ok(c.page(rows));
        });
        routes.put("addressController/getAddressList", ExpoApi::addressList);
        routes.put("addressController/addAddress", ExpoApi::addAddress);
        routes.put("addressController/getExpressFee", c -> Reply.ok(c.s.expressFee));
        routes.put("addressController/getPickupList", c -> Reply.ok(c.page(c.s.stores)));
        routes.put("orderController/updateOrder", ExpoApi::updateOrder);
        routes.put("orderController/completed", ExpoApi::completed);
        routes.put("orderController/getOrderList", ExpoApi::orderList);
        routes.put("orderController/getOrderDetail", c -> {
            if (c.user == null) return Reply.notLoggedIn();
            State.Order o = own(c, c.num("id", -1), null);
            return o == null ? Reply.fail(400, "订单不存在") : Reply.ok(c.s.orderView(o));
        });
        routes.put("orderController/deliverd", ExpoApi::delivered);
    }

    /**
     * Filters as the app sends them, "" meaning any: region and category (values of the filter
     * lists), month ("1".."12", any month the expo runs in) and saleStatus; the soonest first.
     */
    static Reply expoList(Call c) {
        String region = c.str("region"), category = c.str("category"), month = c.str("month"), sale = c.str("saleStatus");
        List<State.Expo> list = new ArrayList<>(c.s.expos);
        list.removeIf(e -> !region.isEmpty() && !region.equals(e.region)
                || !category.isEmpty() && !category.equals(e.category)
                || !sale.isEmpty() && !sale.equals(String.valueOf(e.saleStatus))
                || !month.isEmpty() && !runsIn(e, c.num("month", 0)));
        list.sort(Comparator.comparing((State.Expo e) -> e.start));
        List<Object> rows = new ArrayList<>();
        for (State.Expo e : list) rows.add(c.s.expoView(e, c.viewer()));
        return Reply.ok(c.page(rows));
    }

    static boolean runsIn(State.Expo e, int month) {
        LocalDate start = LocalDate.parse(e.start), end = LocalDate.parse(e.end == null ? e.start : e.end);
        for (LocalDate d = start.withDayOfMonth(1); !d.isAfter(end); d = d.plusMonths(1)) {
            if (d.getMonthValue() == month) return true;
        }
        return false;
    }

    static Reply reportExpo(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Expo e = c.s.expo(c.num("expoId", -1));
        if (e == null) return Reply.fail(400, "漫展不存在");
        if (c.str("reason").isEmpty()) return Reply.fail(400, "请填写纠错内容");
        c.s.reports.add("expo " + e.id + " by user " + c.user.id + ": " + c.str("reason"));
        State.LOG.info("correction of expo " + e.id + " by user " + c.user.id + ": " + c.str("reason"));
        return Reply.ok();
    }

    static Reply praise(Call c, boolean on) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Expo e = c.s.expo(c.num("expoId", -1));
        if (e == null) return Reply.fail(400, "漫展不存在");
        if (on) State.add(c.s.expoPraises, c.user.id, e.id);
        else State.remove(c.s.expoPraises, c.user.id, e.id);
        return Reply.ok();
    }

    /** My addresses, the latest used first; contact-only ones (no name, no address) are not listed. */
    static Reply addressList(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        List<State.Address> list = new ArrayList<>();
        for (State.Address a : c.s.addresses) {
            if (a.userId == c.user.id && !(a.name.isEmpty() && a.address.isEmpty())) list.add(a);
        }
        list.sort((a, b) -> Long.compare(b.used, a.used));
        List<Object> rows = new ArrayList<>();
        for (State.Address a : list) rows.add(c.s.addressView(a));
        return Reply.ok(c.page(rows));
    }

    /** Saves name, address and cellphone (an equal one is reused); data = its id, for updateOrder. */
    static Reply addAddress(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        String name = c.str("name"), address = c.str("address"), phone = c.str("cellphone");
        if (!UserApi.isPhone(phone)) return Reply.fail(400, "手机号码格式不正确");
        State.Address found = null;
        for (State.Address a : c.s.addresses) {
            if (a.userId == c.user.id && a.name.equals(name) && a.address.equals(address) && a.cellphone.equals(phone)) found = a;
        }
        if (found == null) {
            found = new State.Address();
            found.id = State.nextId(c.s.addresses, x -> x.id);
            found.userId = c.user.id;
            found.name = name;
            found.address = address;
            found.cellphone = phone;
            c.s.addresses.add(found);
        }
        found.used = c.s.now();
        return Reply.ok(found.id);
    }

    static State.Order own(Call c, int id, String orderNo) {
        for (State.Order o : c.s.orders) {
            if (o.userId == c.user.id && (o.id == id || orderNo != null && orderNo.equals(o.orderNo))) return o;
        }
        return null;
    }

    /**
     * Saves the order the payment service numbered (orderNo): goodsId (a ticket), count,
     * shippingType 1 express to addressId | 2 pickup at pickupId; an e-ticket is 3 whatever the
     * app sends (its hidden express choice stays checked).
     * An unpaid order with that number is updated, else one is made.
     */
    static Reply updateOrder(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        String orderNo = c.str("orderNo");
        if (orderNo.isEmpty()) return Reply.fail(400, "缺少订单号");
        State.Order o = own(c, -1, orderNo);
        for (State.Order other : c.s.orders) {
            if (orderNo.equals(other.orderNo) && other != o) return Reply.fail(400, "订单号已被使用");
        }
        if (o != null && o.status > 0) return Reply.fail(400, "订单已支付");
        State.Ticket t = c.s.ticket(c.num("goodsId", o == null ? -1 : o.ticketId));
        if (t == null) return Reply.fail(400, "门票不存在");
        int count = c.num("count", o == null ? 1 : o.count);
        String shipping = c.str("shippingType").isEmpty() || "2".equals(t.type) ? "3" : c.str("shippingType");
        State.Address a = c.s.address(c.num("addressId", -1));
        if (a != null && a.userId != c.user.id) a = null;
        if (count < 1) return Reply.fail(400, "至少选择一张票");
        if ("1".equals(shipping) && (a == null || a.address.isEmpty())) return Reply.fail(400, "请填写收货地址");
        if ("2".equals(shipping) && c.s.store(c.num("pickupId", -1)) == null) return Reply.fail(400, "请选择自取门店");
        if (o == null) {
            o = new State.Order();
            o.id = State.nextId(c.s.orders, x -> x.id);
            o.userId = c.user.id;
            o.orderNo = orderNo;
            o.createTime = c.s.now();
            c.s.orders.add(o);
        }
        o.ticketId = t.id;
        o.count = count;
        o.shippingType = shipping;
        o.addressId = a == null ? 0 : a.id;
        o.pickupId = "2".equals(shipping) ? c.num("pickupId", 0) : 0;
        return Reply.ok(o.id);
    }

    /** Paid: an e-ticket order gets its ticket codes. */
    static Reply completed(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Order o = own(c, -1, c.str("orderNo"));
        if (o == null) return Reply.fail(400, "订单不存在");
        if (o.status == 0) {
            o.status = 1;
            if (c.s.eTicket(o)) {
                for (int i = 0; i < o.count; i++) {
                    State.TicketDetail d = new State.TicketDetail();
                    d.type = "1";
                    d.code = "TJ" + String.format("%08d", c.s.random.nextInt(100_000_000));
                    o.details.add(d);
                }
            }
            State.LOG.info("order " + o.orderNo + " paid: " + String.format("%.2f", c.s.payMoney(o)));
        }
        return Reply.ok();
    }

    /** My paid orders, the latest first. */
    static Reply orderList(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : c.s.orders) if (o.userId == c.user.id && o.status > 0) list.add(o);
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> rows = new ArrayList<>();
        for (State.Order o : list) rows.add(c.s.orderView(o));
        return Reply.ok(c.page(rows));
    }

    /** Confirms receipt of an express order that is paid and not yet received. */
    static Reply delivered(Call c) {
        if (c.user == null) return Reply.notLoggedIn();
        State.Order o = own(c, -1, c.str("orderNo"));
        if (o == null) return Reply.fail(400, "订单不存在");
        if (!"1".equals(o.shippingType) || o.status < 1 || o.status > 2) return Reply.fail(400, "该订单不能确认收货");
        o.status = 3;
        return Reply.ok();
    }
}
