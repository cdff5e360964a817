// Stand-in for the SOAP booking service that the app's api.Api calls; not the real service.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers the booking operations from the data file and keeps the numbers of validated
 * reservations in memory.
 */
public class SoapStandIn {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Rows of the data file without their record kind, e.g. {id, name, airportId, zoneId}. */
    private final List<String[]> countries = new ArrayList<>();
    private final List<String[]> cities = new ArrayList<>();
    private final List<String[]> airports = new ArrayList<>();
    private final List<String[]> districts = new ArrayList<>();
    private final List<String[]> hotels = new ArrayList<>();
    /** Zone id to {id, name, airportId, P1, P2, P3, P4, S1, S2, S3, S4}. */
    private final Map<String, String[]> zones = new HashMap<>();
    private final Set<String> promotions = new HashSet<>();

    private final Set<Integer> reservations = new HashSet<>();
    private int nextId = 1;

    public SoapStandIn(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            String[] row = Arrays.copyOfRange(fields, 1, fields.length);
            switch (fields[0]) {
                case "country": countries.add(row); break;
                case "city": cities.add(row); break;
                case "airport": airports.add(row); break;
                case "district": districts.add(row); break;
                case "hotel": hotels.add(row); break;
                case "zone": zones.put(row[0], row); break;
                case "promotion": promotions.add(row[0]); break;
                default: throw new IOException("Unknown record in " + dataFile + ": " + line);
            }
        }
    }

    public void start(int port) throws IOException {
        StandIns.serve(port, this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Element operation;
            try {
                operation = operation(exchange.getRequestBody().readAllBytes());
            } catch (Exception e) {
                send(exchange, 500, fault("Bad request XML."));
                return;
            }
            String name = operation.getLocalName();
            String result = answer(name, operation);
            if (result == null) {
                send(exchange, 500, fault("Unknown operation: " + name));
                return;
            }
            send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                    + "<soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + result
                    + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
        } finally {
            exchange.close();
        }
    }

    /** The first element inside soap:Body. */
    private static Element operation(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element soapBody = (Element) document.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        for (Node node = soapBody.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("soap:Body holds no operation");
    }

    /** The content of the operation's Result element, or null for an unknown operation. */
    private synchronized String answer(String name, Element operation) {
        StringBuilder out = new StringBuilder();
        switch (name) {
            case "GetCountries":
                for (String[] country : countries) {
                    out.append("<Country>").append(element("Id", country[0])).append(element("Name", country[1])).append("</Country>");
                }
                return out.toString();
            case "GetCities":
                for (String[] city : cities) {
                    out.append("<City>").append(element("Id", city[0])).append(element("Name", city[1])).append("</City>");
                }
                return out.toString();
            case "GetActiveAirports":
                for (String[] airport : airports) {
                    out.append("<Airport>").append(element("Id", airport[0])).append(element("Name", airport[1]))
                            .append(element("CityId", airport[2])).append("</Airport>");
                }
                return out.toString();
            case "GetDistricts":
            case "GetHotels":
                String tag = name.equals("GetDistricts") ? "District" : "Hotel";
                for (String[] place : ofAirport(tag.equals("District") ? districts : hotels, text(operation, "airportId"))) {
                    out.append('<').append(tag).append('>').append(element("Id", place[0])).append(element("Name", place[1]))
                            .append(element("ZoneId", place[3])).append("</").append(tag).append('>');
                }
                return out.toString();
            case "GetPriceScreen":
                return priceScreen(text(operation, "cityId"), text(operation, "zoneId"));
            case "ValidateReservationData":
                return validateReservation(child(operation, "reservation"));
            case "ValidateCheckoutData":
            case "Save":
                return escape(checkoutError(child(operation, "checkout")));
            default:
                return null;
        }
    }

    private String priceScreen(String cityId, String zoneId) {
        String[] zone = zones.get(zoneId);
        String[] airport = zone == null ? null : find(airports, zone[2]);
        if (airport == null || !airport[2].equals(cityId)) {
            return element("Description", "No price is defined for this zone.");
        }
        StringBuilder out = new StringBuilder();
        out.append(element("Description", "Prices in Turkish lira per transfer for the " + zone[1] + " zone of " + airport[1] + "."));
        out.append("<AirportPriceItemList><AirportPriceItem>").append(element("AirportName", airport[1]));
        out.append("<ZonePriceItemList><ZonePriceItem>").append(element("ZoneName", zone[1]));
        for (int n = 1; n <= 4; n++) {
            out.append(element("Passenger" + n + "Value", zone[2 + n]));
        }
        for (int n = 1; n <= 4; n++) {
            out.append(element("Passenger" + n + "SponsoredValue", zone[6 + n]));
        }
        out.append("</ZonePriceItem></ZonePriceItemList></AirportPriceItem></AirportPriceItemList>");
        return out.toString();
    }

    private String validateReservation(Element reservation) {
        String airportId = text(reservation, "AirportId");
        if (find(airports, airportId) == null) {
            return element("ErrorMessage", "Unknown airport.");
        }
        String hotelId = text(reservation, "HotelId");
        String[] place;
        if (!hotelId.isEmpty() && !hotelId.equals("0")) {
            place = find(ofAirport(hotels, airportId), hotelId);
            if (place == null) {
                return element("ErrorMessage", "The hotel is not served from this airport.");
            }
        } else {
            place = find(ofAirport(districts, airportId), text(reservation, "DistrictId"));
            if (place == null) {
                return element("ErrorMessage", "The district is not served from this airport.");
            }
        }
        int adults = number(text(reservation, "AdultCount"));
        int vehicles = number(text(reservation, "ReservedVehicleCount"));
        boolean ownVehicles = text(reservation, "DontWantToShare").equals("true") && vehicles > 0;
        if (adults <= 0 && !ownVehicles) {
            return element("ErrorMessage", "At least one adult passenger or one reserved vehicle is needed.");
        }
        try {
            LocalDateTime.parse(text(reservation, "DepartureDate"), DATE);
        } catch (DateTimeParseException e) {
            return element("ErrorMessage", "The departure date is missing or not in the form yyyy-MM-ddTHH:mm:ss.");
        }
        if (text(reservation, "Contacts", "ContactInfo", "FullName").isEmpty()) {
            return element("ErrorMessage", "The contact's full name is required.");
        }
        if (text(reservation, "Contacts", "ContactInfo", "Phone").isEmpty()) {
            return element("ErrorMessage", "The contact's phone is required.");
        }
        if (text(reservation, "Contacts", "ContactInfo", "Email").isEmpty()) {
            return element("ErrorMessage", "The contact's e-mail is required.");
        }

        String[] zone = zones.get(place[3]);
        int id = nextId++;
        int standardPrice;
        int discountPrice;
        if (ownVehicles) {
            standardPrice = vehicles * Integer.parseInt(zone[6]);
            discountPrice = vehicles * Integer.parseInt(zone[10]);
        } else {
            standardPrice = sharedPrice(zone, adults, 0);
            discountPrice = sharedPrice(zone, adults, 4);
        }
        reservations.add(id);

        StringBuilder out = new StringBuilder();
        List<String> replaced = List.of("Id", "CheckoutId", "ErrorMessage", "StandartPrice", "DiscountPrice", "AppliedPrice", "PromotionPrice");
        for (Node node = reservation.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && !replaced.contains(node.getLocalName())) {
                write((Element) node, out);
            }
        }
        String discount = String.valueOf(discountPrice);
        out.append(element("Id", String.valueOf(id))).append(element("CheckoutId", String.valueOf(id)))
                .append(element("StandartPrice", String.valueOf(standardPrice))).append(element("DiscountPrice", discount))
                .append(element("AppliedPrice", discount)).append(element("PromotionPrice", discount));
        return out.toString();
    }

    /**
     * Price for shared seats: every seven adults cost a 4-passenger price, the rest 1..3 their own
     * price and 4..6 the 4-passenger price. offset 0 gives the standard, 4 the sponsored price.
     */
    private static int sharedPrice(String[] zone, int adults, int offset) {
        int rest = adults % 7;
        int restPrice = rest == 0 ? 0 : Integer.parseInt(zone[2 + offset + Math.min(rest, 4)]);
        return (adults / 7) * Integer.parseInt(zone[6 + offset]) + restPrice;
    }

    /** The first failed check of a checkout as text, or "" when it passes. */
    private String checkoutError(Element checkout) {
        if (text(checkout, "CardHoldersName").isEmpty()) {
            return "The card holder's name is required.";
        }
        if (!text(checkout, "CardNumber").matches("\\d{16}")) {
            return "The card number must have 16 digits.";
        }
        String month = text(checkout, "ExpireDateMonth");
        String year = text(checkout, "ExpireDateYear");
        if (!month.matches("0[1-9]|1[0-2]") || !year.matches("\\d{2}")
                || YearMonth.of(2000 + Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now())) {
            return "The card's expiry date is invalid or past.";
        }
        if (!text(checkout, "Cvv").matches("\\d{3,4}")) {
            return "The CVV must have 3 or 4 digits.";
        }
        String[][] invoice = {{"InvoiceName", "name"}, {"InvoicePhone", "phone"}, {"InvoiceAddress", "address"},
                {"InvoiceDistrict", "district"}, {"InvoiceCity", "city"}};
        for (String[] field : invoice) {
            if (text(checkout, field[0]).isEmpty()) {
                return "The invoice " + field[1] + " is required.";
            }
        }
        boolean served = false;
        for (String[] country : countries) {
            served |= country[1].equals(text(checkout, "Country"));
        }
        if (!served) {
            return "The country is not served.";
        }
        if (!reservations.contains(number(text(checkout, "Reservations", "ReservationItemData", "Id")))) {
            return "Unknown reservation.";
        }
        String code = text(checkout, "PromotionCode");
        if (!code.isEmpty() && !promotions.contains(code)) {
            return "Unknown promotion code.";
        }
        return "";
    }

    private static List<String[]> ofAirport(List<String[]> places, String airportId) {
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            if (place[2].equals(airportId)) {
                found.add(place);
            }
        }
        return found;
    }

    private static String[] find(List<String[]> rows, String id) {
        for (String[] row : rows) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** Trimmed text of the element reached by the path of child names, "" when absent. */
    private static String text(Element parent, String... path) {
        Element element = parent;
        for (String name : path) {
            element = child(element, name);
        }
        return element == null ? "" : element.getTextContent().trim();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Writes the element again under its local name, in the reply's default namespace. */
    private static void write(Element element, StringBuilder out) {
        out.append('<').append(element.getLocalName()).append('>');
        boolean children = false;
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                write((Element) node, out);
                children = true;
            }
        }
        if (!children) {
            out.append(escape(element.getTextContent()));
        }
        out.append("</").append(element.getLocalName()).append('>');
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static void send(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
